/*
 * Supplies the podcast series list from the view model's items LiveData, read through a weak
 * reference, so every count or lookup falls back to empty when the model is gone. The factory
 * turns each item and position into a view type and creates its holder. onBindViewHolder
 * dispatches on the holder class: header rows bind the model's show, episode rows bind their
 * episode, and shimmer rows bind their layout model. The same list feeds the shimmer placeholder
 * and the playback queue, and ordering picked in the divider header is written back to the view
 * model.
 */
package cz.obrirel.seznamzpravy.media.podcast.seriesDetail

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.cns.media.controls.MediaControllingAdapter
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.seznamzpravy.R

import java.lang.ref.WeakReference

class PodcastSeriesDetailAdapter(vm: PodcastSeriesDetailViewmodel): MediaControllingAdapter<RecyclerView.ViewHolder>(),
    PodcastSeriesDetailHeaderDividerViewHolder.IOrderingListener, IShimmerAdapter {

    /**
     * Held weakly so the adapter does not keep the view model alive; a cleared reference yields
     * zero items.
     */
    private val vm = WeakReference(vm)
    private val factory = PodcastSeriesDetailViewHolderFactory()

    override fun getItemViewType(position: Int): Int {
        val item = vm.get()?.items?.value?.getOrNull(position)
        // The position is passed too, so a type is chosen even when the item is missing.
        return factory.getItemViewtype(item, position)
    }

    override fun getAdapterForShimmer(): RecyclerView.Adapter<*> {
        return this
    }

    override fun shimmerLayout(): Int {
        return R.layout.shimmer_podcast_series_detail_header
    }

    override fun shimmerContainer(): Int {
        return R.layout.shimmer_layout_holder
    }

    override fun getDataSetForShimmer(): List<*>? {
        return vm.get()?.items?.value
    }

    override fun getItemCount(): Int {
        return vm.get()?.items?.value?.size ?: 0
    }

    override fun getMediaPlaybackContext(): IMediaPlaybackContext {
        return MediaPlaybackContext.PODCAST_CHANNEL
    }

    /**
     * Keeps only episode items, in list order, skipping header and shimmer rows; e.g. header,
     * divider and 3 episodes give a queue of 3.
     */
    override fun getMediaQueue(item: IBaseMediaModel?): List<IBaseMediaModel>? {
        return vm.get()?.items?.value?.let { list ->
            val models = mutableListOf<IBaseMediaModel>()
            list.forEach {
                val model = it.content as? PodcastEpisodeModel
                model?.let { models.add(it) }
            }
            models
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PodcastSeriesDetailHeaderViewHolder) {
            // Header holders ignore the position and bind the series show object.
            vm.get()?.show?.let { holder.bind(it) }
        }
        else if (holder is PodcastSeriesDetailHeaderDividerViewHolder) {
            vm.get()?.show?.let { holder.bind(it, this) }
        }
        else if (holder is PodcastEpisodeViewHolder) {
            val item = vm.get()?.items?.value?.getOrNull(position)
            val model = item?.content as? PodcastEpisodeModel
            model?.let { holder.bind(it, this) }
        }
        else if (holder is ShimmerViewholder) {
            val item = vm.get()?.items?.value?.getOrNull(position)
            val model = item?.content as? ShimmerLayoutModel
            model?.let { holder.bind(model) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every holder the factory creates must be a BaseViewHolder, or this cast throws.
        return (factory.createViewHolderByType(parent, viewType) as BaseViewHolder<*>).apply {
            if(this is IFontScalableViewHolder) {
                // Font-scalable holders get a weak reference to the view model's lifecycle owner;
                // it holds null if the view model is already gone.
                owner = WeakReference(vm.get()?.lifecycleOwner?.get())
            }
        }
    }

    /**
     * Called by the divider holder; the new ordering is stored on the view model and dropped if
     * the model is gone.
     */
    override fun onOrderChanged(ordering: String) {
        vm.get()?.let {
            it.ordering = ordering
        }
    }
}
