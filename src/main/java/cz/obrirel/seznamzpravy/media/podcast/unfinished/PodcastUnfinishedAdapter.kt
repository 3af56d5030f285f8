/*
 * Shows the viewmodel's list of WrapContent entries, where each entry's layout id is also its view
 * type. getItemViewType returns that id, onCreateViewHolder inflates it and picks the matching
 * holder, and onBindViewHolder casts the entry's content to the model that holder binds. The
 * viewmodel is held only weakly, so when it is gone the item count falls to zero and binding does
 * nothing. Shimmer placeholders and the playback queue are read from the same list.
 */
package cz.obrirel.seznamzpravy.media.podcast.unfinished

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.model.ItemSelectAll
import cz.obrirel.seznamzpravy.media.podcast.PodcastSelectAllViewHolder
import cz.obrirel.seznamzpravy.media.recycler.PodcastSelectionAdapter
import cz.obrirel.seznamzpravy.media.recycler.holder.PodcastSelectableViewHolder
import cz.obrirel.seznamzpravy.media.util.ZpravyMediaUtils
import java.lang.ref.WeakReference

class PodcastUnfinishedAdapter(vm: PodcastUnfinishedViewmodel) :
    PodcastSelectionAdapter<PodcastUnfinishedViewmodel>(), IShimmerAdapter {
    /**
     * Every method below reads through get(), so once the viewmodel is collected each one falls
     * back to null, zero or no work.
     */
    override val vm: WeakReference<PodcastUnfinishedViewmodel> = WeakReference(vm)

    override fun getAdapterForShimmer(): RecyclerView.Adapter<*> {
        return this
    }

    override fun getDataSetForShimmer(): List<Any>? {
        // Returns the viewmodel's own list object, not a copy, so the shimmer helper sees exactly
        // what getItemCount counts.
        val vm = vm.get()?.data?.value
        if (vm != null) return vm
        return null
    }

    override fun getItemCount(): Int {
        return vm.get()?.data?.value?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id stored in the entry is the view type, which onCreateViewHolder passes
        // straight to inflate.
        return (vm.get()?.data?.value?.getOrNull(position) as WrapContent<*>).layout
    }

    override fun getMediaPlaybackContext(): IMediaPlaybackContext {
        return MediaPlaybackContext.UNFINISHED_ALL
    }

    override fun getMediaQueue(item: IBaseMediaModel?): List<IBaseMediaModel>? {
        // The queue is every episode in list order, skipping the select-all row and shimmer rows.
        return vm.get()?.data?.value?.mapNotNull { it.content as? PodcastEpisodeModel }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PodcastUnfinishedViewHolder -> {
                (vm.get()?.data?.value?.getOrNull(position)?.content as? PodcastEpisodeModel)?.let {
                    // The flag is true only when the viewmodel exists and is not in selection
                    // mode, because a null viewmodel gives null == false, which is false.
                    holder.bind(it, this, vm.get()?.selectionMode == false)
                    // Selection is looked up by adapter position, and positions never toggled
                    // count as unselected.
                    holder.toggleSelected(selectedItems[position, false])
                }
            }
            is ShimmerViewholder -> {
                (vm.get()?.data?.value?.getOrNull(position)?.content as? ShimmerLayoutModel)?.let {
                    holder.bind(it)
                }
            }
            is PodcastSelectAllViewHolder -> {
                (vm.get()?.data?.value?.getOrNull(position)?.content as? ItemSelectAll)?.let {
                    holder.bind(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        // Only these three layouts are accepted, and any other view type throws.
        val holder = when (viewType) {
            R.layout.shimmer_layout_holder -> ShimmerViewholder(view)
            R.layout.item_podcast_unfinished -> PodcastUnfinishedViewHolder(view)
            R.layout.item_select_all_button -> PodcastSelectAllViewHolder(view)
            else -> throw IllegalArgumentException("wrong view type")
        }

        if (holder is IFontScalableViewHolder)
            // Font-scalable holders get the viewmodel's lifecycle owner, or an empty reference if
            // the viewmodel or the owner is gone.
            holder.owner = WeakReference(vm.get()?.lifecycleOwner?.get())

        if (holder is PodcastSelectableViewHolder) {
            // Every selectable holder shares one click listener and this adapter's selectListener.
            holder.setClickListener(ZpravyMediaUtils.podcastHolderClickListener)
            holder.selectListener = selectListener
        }

        return holder
    }

    /**
     * This is the view type of placeholder rows, and the viewmodel's fetch compares the last
     * entry's layout with it to tell whether placeholders are already shown.
     */
    override fun shimmerContainer(): Int {
        return R.layout.shimmer_layout_holder
    }

    /**
     * The podcast-specific placeholder layout reported to the shimmer helper.
     */
    override fun shimmerLayout(): Int {
        return R.layout.shimmer_podcast_item_unfinished
    }
}
