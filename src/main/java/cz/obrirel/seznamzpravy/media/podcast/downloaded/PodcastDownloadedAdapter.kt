/*
 * Feeds the downloaded-podcasts list from the view model's data LiveData, reached through a weak
 * reference. Item count, view types and binding all read that list, so a collected view model or
 * null data yields zero items. View types are the items' layout resource ids, which the factory
 * inflates and maps to holders. Playback uses the DOWNLOADS context.
 */
package cz.obrirel.seznamzpravy.media.podcast.downloaded

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.seznamzpravy.media.model.ItemSelectAll
import cz.obrirel.seznamzpravy.media.podcast.PodcastSelectAllViewHolder
import cz.obrirel.seznamzpravy.media.recycler.PodcastSelectionAdapter
import cz.obrirel.seznamzpravy.media.recycler.holder.PodcastSelectableViewHolder
import java.lang.ref.WeakReference

class PodcastDownloadedAdapter(vm: PodcastDownloadedViewmodel) : PodcastSelectionAdapter<PodcastDownloadedViewmodel>() {

    override val vm: WeakReference<PodcastDownloadedViewmodel> = WeakReference(vm)
    private val factory = PodcastDownloadedViewHolderFactory()

    override fun getItemCount(): Int {
        return vm.get()?.data?.value?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // An item's layout id doubles as its view type; 0 is returned when there is no view model
        // or data.
        return vm.get()?.data?.value?.get(position)?.layout ?: 0
    }

    override fun getMediaPlaybackContext(): IMediaPlaybackContext {
        return MediaPlaybackContext.DOWNLOADS
    }

    override fun getMediaQueue(item: IBaseMediaModel?): List<IBaseMediaModel>? {
        // Ignores the item argument and returns every downloadable content in list order, or null
        // without a view model.
        return vm.get()?.data?.value?.map { content -> content.content }
                ?.filterIsInstance<IDownloadableMediaModel>()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PodcastDownloadedViewHolder) {
            val model = vm.get()?.data?.value?.getOrNull(position)?.content
            if (model is PodcastEpisodeModel) {
                // The flag is true only when the view model exists and is not in selection mode.
                holder.bind(model, this, vm.get()?.selectionMode == false)
            }
            // Selection state is applied even when the content isn't an episode; positions missing
            // from selectedItems count as unselected.
            holder.toggleSelected(selectedItems[position, false])
        } else if (holder is PodcastSelectAllViewHolder) {
            val model = vm.get()?.data?.value?.getOrNull(position)?.content
            if (model is ItemSelectAll) {
                holder.bind(model)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = factory.createViewHolderByType<RecyclerView.ViewHolder>(parent, viewType)
        if (holder is IFontScalableViewHolder) {
            // The owner reference may wrap null if the view model or its lifecycle owner is
            // already gone.
            holder.owner = WeakReference(vm.get()?.lifecycleOwner?.get() as LifecycleOwner?)
        }
        if (holder is PodcastSelectableViewHolder) {
            // Holders share the adapter's selection listener.
            holder.selectListener = this.selectListener
        }
        return holder as RecyclerView.ViewHolder
    }
}
