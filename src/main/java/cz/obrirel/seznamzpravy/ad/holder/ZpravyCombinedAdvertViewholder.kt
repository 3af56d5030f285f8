/*
 * Holder for combined adverts. init finds the image, title and tag views by id, and bind appends
 * the resize suffix to the first advert's image URL before delegating to the library's combined
 * holder. Subclasses change only the layout.
 */
package cz.obrirel.seznamzpravy.ad.holder

import android.view.View
import android.view.ViewGroup

import cz.obrirel.ads.model.Combined
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.holder.CombineAdvertViewHolder
import cz.obrirel.ads.ui.widget.IAdClickListener
import cz.obrirel.seznamzpravy.R

open class ZpravyCombinedAdvertViewholder(parent: ViewGroup) : CombineAdvertViewHolder(parent) {

    override fun getLayout(): Int {
        return R.layout.native_ad_combined_layout
    }


    override fun init(view: View) {

        imageView = view.findViewById(R.id.image)
        // The layout's title view is used as the long title, and no short title view is assigned
        // here.
        longTitleView = view.findViewById(R.id.title)
        adTagView = view.findViewById(R.id.adTag)
    }

    override fun bind(reqWidth: Int, ads: NativeAd<Combined>, ln: IAdClickListener) {
        // An empty list skips both the URL change and super.bind.
        if (!ads.nativeAds.isEmpty()) {
            // Mutates the shared advert object; the suffix is appended only once.
            if (ads.nativeAds[0].adImageUrl?.endsWith(AD_RESIZE_200) != true) {
                ads.nativeAds[0].adImageUrl = ads.nativeAds[0].adImageUrl + AD_RESIZE_200
            }

            super.bind(reqWidth, ads, ln)
        }

    }

    companion object {

        const val AD_RESIZE_200 = "?fl=res,200,,1|jpg,90"
    }
}
