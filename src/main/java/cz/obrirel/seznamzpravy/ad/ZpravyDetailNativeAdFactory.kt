/*
 * Layout factory for native ads on the detail screen. It maps each ad type to the holder class
 * that shows it, and returns null for any other type.
 */
package cz.obrirel.seznamzpravy.ad

import android.view.ViewGroup
import cz.obrirel.ads.model.NativeBaseModel
import cz.obrirel.ads.model.NativeType
import cz.obrirel.ads.ui.holder.BaseAdvertViewHolder
import cz.obrirel.ads.ui.widget.NativeAdvertLayoutFactory
import cz.obrirel.seznamzpravy.ad.holder.ZpravyDetailAdvertViewholder
import cz.obrirel.seznamzpravy.ad.holder.ZpravyDetailCombinedAdvertViewholder
import cz.obrirel.seznamzpravy.ad.holder.ZpravyVastAdvertViewHolder

class ZpravyDetailNativeAdFactory : NativeAdvertLayoutFactory() {
    override fun <T : NativeBaseModel, R : BaseAdvertViewHolder<T>> getNativeAdLayout(adType: NativeType, parent: ViewGroup): R? {
        return when (adType) {
            // The casts to R are unchecked. A caller that expects a different holder type gets a
            // ClassCastException where it uses the result, not here.
            NativeType.ADVERT -> ZpravyDetailAdvertViewholder(parent) as R
            NativeType.COMBINED -> ZpravyDetailCombinedAdvertViewholder(parent) as R
            NativeType.VAST -> ZpravyVastAdvertViewHolder(parent) as R
            else -> null
        }
    }
}
