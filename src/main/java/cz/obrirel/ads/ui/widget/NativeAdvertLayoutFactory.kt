/*
 * Turns an ad into a bound native view holder: a NativeAd is built from the ad, the subclass
 * supplies a holder for its native type, and that holder is bound and stored as its view's tag.
 */
package cz.obrirel.ads.ui.widget

import android.view.ViewGroup

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.model.NativeBaseModel
import cz.obrirel.ads.model.NativeType
import cz.obrirel.ads.ui.holder.BaseAdvertViewHolder
import cz.obrirel.ads.ui.holder.VastAdvertViewHolder

abstract class NativeAdvertLayoutFactory {

    abstract fun <T : NativeBaseModel, R : BaseAdvertViewHolder<T>> getNativeAdLayout(adType: NativeType, parent: ViewGroup): R?

    fun <T : NativeBaseModel, R : BaseAdvertViewHolder<T>> createView(parent: ViewGroup, ad: Ad, clickListener: IAdClickListener, regWidth: Int): BaseAdvertViewHolder<*>? {
        // Returns null without asking for a holder if no native ad can be built.
        val nativeAd = NativeAd.build<T>(ad) ?: return null
        return getNativeAdLayout<T, R>(nativeAd.type, parent)?.apply {
            if (this is VastAdvertViewHolder && nativeAd.type == NativeType.VAST) {
                bind(regWidth, nativeAd, clickListener)
            } else {
                bind(regWidth, nativeAd, clickListener)
            }

            // Lets code that holds only the view get its holder back through the tag.
            view?.tag = this
        }
    }
}
