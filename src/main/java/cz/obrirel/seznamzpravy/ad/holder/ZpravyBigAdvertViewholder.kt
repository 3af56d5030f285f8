package cz.obrirel.seznamzpravy.ad.holder

import android.view.View
import android.view.ViewGroup

import cz.obrirel.seznamzpravy.R

/**
 * Advert holder - ma jiny layout
 *
 */
class ZpravyBigAdvertViewholder(parent: ViewGroup) : ZpravyAdvertViewholder(parent) {

    /**
     * Keeps the parent's bind, so the image URL suffix and headline fallback still apply.
     */
    override val layout: Int get() {
        return R.layout.native_ad_big_layout
    }

    /**
     * Re-runs every lookup instead of calling super, because this layout adds a subtitle view.
     */
    override fun init(view: View) {

        imageView = view.findViewById(R.id.image)
        titleView = view.findViewById(R.id.title)
        subtitleView = view.findViewById(R.id.subtitle)
        adTagView = view.findViewById(R.id.adTag)
        adGambleView = view.findViewById(R.id.adGamble)
    }

}
