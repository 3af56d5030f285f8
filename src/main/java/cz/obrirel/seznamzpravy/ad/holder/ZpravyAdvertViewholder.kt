/*
 * Adapts the library's native advert holder to this app's layout. init looks up the image, title,
 * tag and gamble views by id. bind then rewrites the first advert's image URL and short headline
 * before handing the advert to the base holder, so the base holder draws the adjusted data.
 */
package cz.obrirel.seznamzpravy.ad.holder

import android.view.View
import android.view.ViewGroup

import cz.obrirel.ads.model.Advert
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.holder.AdvertViewHolder
import cz.obrirel.ads.ui.widget.IAdClickListener
import cz.obrirel.seznamzpravy.R

open class ZpravyAdvertViewholder(parent: ViewGroup) : AdvertViewHolder(parent) {

    override fun getLayout(): Int {
        return R.layout.native_ad_layout
    }

    override fun init(view: View) {

        imageView = view.findViewById(R.id.image)
        titleView = view.findViewById(R.id.title)
        adTagView = view.findViewById(R.id.adTag)
        adGambleView = view.findViewById(R.id.adGamble)

    }

    override fun bind(reqWidth: Int, ads: NativeAd<Advert>, clickListener: IAdClickListener) {
        // With an empty advert list neither rewrite happens and super.bind is never reached.
        if (!ads.nativeAds.isEmpty()) {
            // Appends the resize query to the first advert's URL in place, unless it is already
            // there from an earlier bind of the same object.
            if (ads.nativeAds[0].adImageUrl?.endsWith(AD_RESIZE_200) != true) {
                ads.nativeAds[0].adImageUrl = ads.nativeAds[0].adImageUrl + AD_RESIZE_200
            }

            // prazdny kratky titulek nahradit dlouhym
            if (ads.nativeAds[0].shortHeadline?.isEmpty() == true && (ads.nativeAds[0].longHeadline?.length ?: 0) > 0) {
                ads.nativeAds[0].shortHeadline = ads.nativeAds[0].longHeadline
            }
            // Called last so the base holder receives the rewritten URL and headline.
            super.bind(reqWidth, ads, clickListener)
        }
    }

    companion object {
        /**
         * The endsWith check in bind compares against this exact value to avoid appending it
         * twice.
         */
        const val AD_RESIZE_200 = "?fl=res,200,,1|jpg,90"
    }
}
