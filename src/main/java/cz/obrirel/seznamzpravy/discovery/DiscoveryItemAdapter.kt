/*
 * Feeds a RecyclerView from a discovery view model's item list, reading that list again on every
 * count, type and bind call through a weak reference, so the adapter keeps no copy of its own.
 * Holders come from DiscoveryViewHolderFactory. Font-scalable holders get the view model's
 * lifecycle owner and attach or detach calls. Shimmer placeholders pick their layout from the tab
 * position.
 */
package cz.obrirel.seznamzpravy.discovery

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.recycler.holder.IFontScalableView
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.common.recycler.adapter.BaseAdapter
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.seznamzpravy.R
import java.lang.ref.WeakReference

class DiscoveryItemAdapter(vm: DiscoveryViewmodel<*>) : BaseAdapter(), IShimmerAdapter {

    private val viewModelRef = WeakReference(vm)
    private val viewHolderFactory = DiscoveryViewHolderFactory()

    /**
     * Binds only while the view model is still reachable and the item at this position has
     * non-null content; otherwise the holder keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<Any>, position: Int) {

        viewModelRef.get()?.let {
            it.items.value?.get(position)?.content?.let { item ->
                holder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
        // The factory treats viewType as a layout resource id, the value returned by
        // getItemViewType below.
        val holder = viewHolderFactory.createViewHolderByType<BaseViewHolder<Any>>(
            parent,
            viewType
        ) as BaseViewHolder<Any>
        if (holder is IFontScalableViewHolder) {
            // The owner is wrapped in a new WeakReference, which holds null if the view model or
            // its owner is already gone.
            holder.owner = WeakReference(viewModelRef.get()?.lifecycleOwner?.get())
        }
        return holder
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<Any>) {
        super.onViewAttachedToWindow(holder)
        // Font-scalable holders get attached() and detached() in step with window attachment;
        // other holders only get the base behaviour.
        if (holder is IFontScalableView) {
            holder.attached()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<Any>) {
        super.onViewDetachedFromWindow(holder)
        if (holder is IFontScalableView) {
            holder.detached()
        }
    }

    override fun getAdapterForShimmer(): RecyclerView.Adapter<*> = this

    override fun getDataSetForShimmer(): List<*>? = viewModelRef.get()?.items?.value

    override fun getItemCount(): Int {
        // Reports 0 when the view model was collected or its list is null, so nothing gets bound.
        return viewModelRef.get()?.items?.value?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull hands null to the factory for a position past the end instead of throwing.
        val item = viewModelRef.get()?.items?.value?.getOrNull(position)
        return viewHolderFactory.getItemViewtype(item, position)
    }


    override fun shimmerContainer(): Int = R.layout.shimmer_layout_holder
    override fun shimmerLayout(): Int {
        // Tabs 0, 1 and 2 use the same numbers as the page order in DiscoveryPagerAdapter; any
        // other position, or a collected view model, yields 0.
        return when (viewModelRef.get()?.tabPosition) {
            SECTIONS_TAB_POSITION -> R.layout.shimmer_section
            TOPICS_TAB_POSITION -> R.layout.shimmer_topic
            AUTHORS_TAB_POSITION -> R.layout.shimmer_author
            else -> 0
        }
    }

    companion object {
        const val SECTIONS_TAB_POSITION = 0
        const val TOPICS_TAB_POSITION = 1
        const val AUTHORS_TAB_POSITION = 2
    }


}
