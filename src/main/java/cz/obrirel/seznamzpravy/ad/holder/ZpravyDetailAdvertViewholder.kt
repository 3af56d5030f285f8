package cz.obrirel.seznamzpravy.ad.holder

import android.view.View
import android.view.ViewGroup

import cz.obrirel.ads.ui.holder.AdvertViewHolder
import cz.obrirel.seznamzpravy.R

/**
 * Extends AdvertViewHolder directly, so the resize suffix and headline fallback are never applied.
 */
class ZpravyDetailAdvertViewholder(parent: ViewGroup) : AdvertViewHolder(parent) {

    override val layout: Int get() {
        return R.layout.native_detail_ad_layout
    }

    /**
     * native_detail_ad_layout must contain all four ids.
     */
    override fun init(view: View) {
        imageView = view.findViewById(R.id.image)
        titleView = view.findViewById(R.id.title)
        adTagView = view.findViewById(R.id.adTag)
        adGambleView = view.findViewById(R.id.adGamble)

    }
}
