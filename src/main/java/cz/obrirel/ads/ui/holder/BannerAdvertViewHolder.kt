/*
 * Shows the inflated banner layout when the NativeAd holds at least one Banner and hides it when
 * the list is empty. The base class has already stored the listener and set the click handler by
 * then.
 */
package cz.obrirel.ads.ui.holder

import android.view.View
import android.view.ViewGroup
import cz.obrirel.ads.model.Banner
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.widget.IAdClickListener

public abstract class BannerAdvertViewHolder(parent: ViewGroup) :
    BaseAdvertViewHolder<Banner>(parent) {

    override fun bind(reqWidth: Int, ads: NativeAd<Banner>, clickListener: IAdClickListener) {
        super.bind(reqWidth, ads, clickListener)

        val firstAd = ads.nativeAds.getOrNull(0)
        if (firstAd == null) {
            view?.visibility = View.GONE
        } else {
            view?.visibility = View.VISIBLE
        }
    }
}
