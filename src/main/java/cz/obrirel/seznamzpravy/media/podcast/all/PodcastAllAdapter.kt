/*
 * Feeds the all-podcasts list from a view model held weakly. Item count, view types and bound
 * content come from the model's items LiveData, and recommendations are read separately. A factory
 * picks view types and creates holders, while onBindViewHolder dispatches on the holder class and
 * applies an optional color from WrapContentWithColor items. The adapter also serves media
 * controls with a queue of same-channel episodes, and it exposes its items to the shimmer
 * placeholders.
 */
package cz.obrirel.seznamzpravy.media.podcast.all

import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.media.controls.MediaControllingAdapter
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.podcast.all.recommended.RecommendedViewHolder
import cz.obrirel.seznamzpravy.media.podcast.seriesDetail.PodcastEpisodeViewHolder
import androidx.lifecycle.LifecycleOwner
import android.view.ViewGroup
import java.lang.ref.WeakReference

class PodcastAllAdapter(vm : PodcastAllViewmodel) : MediaControllingAdapter<RecyclerView.ViewHolder> (), IShimmerAdapter {

    /**
     * Held weakly so the adapter does not keep the view model alive; once it is gone, every lookup
     * falls back to empty or null.
     */
    private val vm = WeakReference(vm)
    private val factory = PodcastAllViewHolderFactory()

    init {
        setHasStableIds(false)
    }

    override fun getItemCount(): Int {
        return vm.get()?.items?.value?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Passes null to the factory when the position is outside the list.
        val item = vm.get()?.items?.value?.getOrNull(position)
        return factory.getItemViewtype(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = factory.createViewHolderByType<RecyclerView.ViewHolder>(parent, viewType)
        // Every holder the factory creates must extend BaseViewHolder, or this cast throws.
        val baseHolder = holder as BaseViewHolder<*>
        if (baseHolder is IFontScalableViewHolder) {
            // Font-scalable holders get the view model's lifecycle owner, also held weakly.
            baseHolder.owner = WeakReference(vm.get()?.lifecycleOwner?.get() as LifecycleOwner?)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class, so a holder type not listed here is left unbound.
        when (holder) {
            is RecommendedViewHolder -> {
                val list = vm.get()?.recommended?.value ?: ArrayList()
                holder.bind(list)
            }

            is LabelViewHolder -> {
                val label = holder.itemView.context.getString(R.string.series)
                holder.bind(label)
            }

            is SeriesHorizontalViewHolder -> {
                // One horizontal row shows every channel in the list, deduplicated by id; for
                // example, channels with ids 5, 5 and 7 bind as 5 and 7.
                val list = vm.get()?.items?.value?.mapNotNull {
                    it.content as? PodcastChannelModel
                }?.distinctBy { it.id } ?: ArrayList()

                holder.bind(list)
            }

            is SerieViewHolder -> {
                val item = vm.get()?.items?.value?.getOrNull(position)
                // Non-channel content is skipped; when the item is a WrapContentWithColor, its
                // color becomes the row background.
                val content = item?.content as? PodcastChannelModel?
                if (content != null) {
                    (item as? WrapContentWithColor)?.let { holder.itemView.setBackgroundResource(it.color) }
                    holder.bind(content)
                }
            }

            is PodcastEpisodeViewHolder -> {
                val item = vm.get()?.items?.value?.getOrNull(position)
                // Episode rows use the wrapper's color as their idle color instead of a
                // background; the holder also receives this adapter for media queue and playback
                // context.
                val content = item?.content as? PodcastEpisodeModel?
                if (content != null) {
                    (item as? WrapContentWithColor)?.let { holder.idleColor = it.color }
                    holder.bind(content, this)
                }
            }

            is ShimmerViewholder -> {
                val item = vm.get()?.items?.value?.getOrNull(position)?.content
                // Only placeholder models are bound; other content leaves the holder as it was.
                if (item is ShimmerLayoutModel) {
                    holder.bind(item)
                }
            }

            is SeriesNextViewHolder -> {
                val item = vm.get()?.items?.value?.getOrNull(position)

                (item?.content as? PodcastChannelModel)?.let {
                    (item as? WrapContentWithColor)?.let { holder.itemView.setBackgroundResource(it.color) }
                    holder.bind(it)
                }
            }
        }
    }

    override fun getMediaQueue(item: IBaseMediaModel?): List<IBaseMediaModel>? {
        // Returns null when no items are loaded; otherwise it returns a list, which may be empty.
        val items = vm.get()?.items?.value ?: return null
        // The queue is every listed episode whose channelId equals the given item's originId, in
        // list order.
        val list = items.mapNotNull { it.content as? PodcastEpisodeModel? }
            .filter { it.channelId == item?.originId }
        return list
    }

    override fun getMediaPlaybackContext(): IMediaPlaybackContext = MediaPlaybackContext.PODCAST_CHANNEL

    override fun shimmerContainer(): Int = R.layout.shimmer_layout_holder

    override fun shimmerLayout(): Int = R.layout.shimmer_podcast_header

    override fun getAdapterForShimmer(): RecyclerView.Adapter<*> = this

    /**
     * Shimmer placeholders read the same items list that drives the rows.
     */
    override fun getDataSetForShimmer(): List<*>? = vm.get()?.items?.value
}
