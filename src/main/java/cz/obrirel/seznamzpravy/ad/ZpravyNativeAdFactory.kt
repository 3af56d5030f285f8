/*
 * Layout factory for native ads in lists. It maps each ad type to a holder class, and the big flag
 * chooses the larger variant for simple and combined adverts. Any other type returns null. The
 * casts to R are unchecked, so a wrong expected type fails only where the caller uses the holder.
 */
package cz.obrirel.seznamzpravy.ad

import android.view.ViewGroup
import cz.obrirel.ads.model.NativeBaseModel
import cz.obrirel.ads.model.NativeType
import cz.obrirel.ads.ui.holder.BaseAdvertViewHolder
import cz.obrirel.ads.ui.widget.NativeAdvertLayoutFactory
import cz.obrirel.seznamzpravy.ad.holder.ZpravyAdvertViewholder
import cz.obrirel.seznamzpravy.ad.holder.ZpravyBigAdvertViewholder
import cz.obrirel.seznamzpravy.ad.holder.ZpravyBigCombinedAdvertViewholder
import cz.obrirel.seznamzpravy.ad.holder.ZpravyCombinedAdvertViewholder
import cz.obrirel.seznamzpravy.ad.holder.ZpravyVastAdvertViewHolder

/**
 * big defaults to false, which selects the regular holders. Passing true swaps in the big holders
 * for ADVERT and COMBINED only.
 */
class ZpravyNativeAdFactory(val big: Boolean = false): NativeAdvertLayoutFactory() {
    override fun <T : NativeBaseModel, R : BaseAdvertViewHolder<T>> getNativeAdLayout(adType: NativeType, parent: ViewGroup): R? {
        return when (adType) {
            NativeType.ADVERT ->  // Simple advert
                if (big)
                    ZpravyBigAdvertViewholder(parent) as R
                else
                    ZpravyAdvertViewholder(parent) as R
            NativeType.COMBINED ->  // Advert with media
                if (big)
                    ZpravyBigCombinedAdvertViewholder(parent) as R
                else
                    ZpravyCombinedAdvertViewholder(parent) as R
            // VAST ads use the same holder whatever big is set to; it is the same class the detail
            // factory uses.
            NativeType.VAST -> ZpravyVastAdvertViewHolder(parent) as R
            else -> null
        }
    }
}
