/*
 * A RecyclerView cache extension that returns item views kept alive by the advert adapter's
 * properties instead of letting RecyclerView pick them from its pool or create them. The requested
 * view type is matched against the layouts of the stored player holders first and then the
 * reusable holders. On a match, the holder stored for the dataset item at that position is handed
 * to the adapter, detached from any old parent and returned; returning null lets RecyclerView
 * carry on as usual.
 */
package cz.obrirel.ads.ui.recycler

import android.view.View
import android.view.ViewGroup
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.holder.IBaseAdvertViewHolder

@UnstableApi
open class AdvertViewCacheExtension(private val advertVideoAdapter: IAdvertVideoAdapter) : RecyclerView.ViewCacheExtension() {

    override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, type: Int): View? {
        val dataset = advertVideoAdapter.advertAdapterDataset()
        val playerHolders = advertVideoAdapter.advertVideoAdapterProperties?.playerHolders
        // Holders that are not IBaseAdvertViewHolder map to null, which never equals an Int view
        // type.
        val playerLayouts = playerHolders?.values?.map { (it as? IBaseAdvertViewHolder)?.getLayout() } ?: emptyList()
        // Player holders win: if the type matches a player layout but no holder is stored for this
        // item, the result is null and reusable holders are not searched.
        val adData = if (playerLayouts.contains(type)) {
            // Find non-recyclable player holder
            advertVideoAdapter.advertVideoAdapterProperties?.playerHolders?.get(dataset[position])
        } else {
            val reusableHolders = advertVideoAdapter.advertVideoAdapterProperties?.reusableHolders
            val reusableLayouts = reusableHolders?.values?.map { (it as? IBaseAdvertViewHolder)?.getLayout() } ?: emptyList()
            if (reusableLayouts.contains(type)) {
                // Find recyclable holder
                advertVideoAdapter.advertVideoAdapterProperties?.reusableHolders?.get(dataset[position])
            } else null
        }

        // The adapter is told before the view is detached, so it can rebind the holder to the new
        // position.
        if (adData != null) {
            advertVideoAdapter.onAdvertNonRecyclableViewReused(adData, position)
            // A view whose parent is null or not a ViewGroup is returned as it is.
            adData.itemView.parent.let {
                if (it is ViewGroup) {
                    // Detach the reused view from its previous parent so it can be attached again
                    it.removeView(adData.itemView)
                }
            }
            return adData.itemView
        }
        return null
    }
}
