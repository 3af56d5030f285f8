/*
 * Lets a RecyclerView adapter expose its ad dataset, its ad binding and an optional visibility
 * scroll listener, and forwards attach and detach events to ad holders. Only the attach and detach
 * methods have default bodies, so implementers supply the other three members.
 */
package cz.obrirel.ads.ui

import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertAttachableListener

public interface IAdvertAdapter {

    /**
     * The adapter's dataset, read by position.
     */
    public fun advertAdapterDataset(): List<Any>

    public fun onAdvertBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    public val advertVisibilityScrollListener: AdvertVisibilityScrollListener?

    public fun onAdvertViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Holders of other types are ignored, so an adapter can forward every attach event without
        // filtering.
        if (holder is IAdvertAttachableListener) {
            holder.onAdvertViewAttachedToWindow()
        }
    }

    public fun onAdvertViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is IAdvertAttachableListener) {
            holder.onAdvertViewDetachedFromWindow()
        }
    }
}
