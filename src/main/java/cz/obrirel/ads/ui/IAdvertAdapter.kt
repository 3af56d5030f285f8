package cz.obrirel.ads.ui

import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertAttachableListener

public interface IAdvertAdapter {

    /**
     * The returned list is mutable, so callers can change the adapter's dataset through it.
     */
    public fun advertAdapterDataset(): MutableList<Any>

    public fun onAdvertBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    public fun getAdvertVisibilityScrollListener(): AdvertVisibilityScrollListener?

    public fun onAdvertViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Only holders implementing IAdvertAttachableListener receive attach callbacks. Other
        // holders are silently ignored.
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
