/*
 * Creates playlist view holders and wires them to a shared listener that routes taps, long
 * presses, drag starts and swipes back to the view model and its adapter. Only PodcastEpisodeModel
 * items are supported: getItemViewtype maps them to the podcast layout, and createViewHolderByType
 * inflates that layout into a PodcastPlaylistItemViewHolder. Any other item or view type throws
 * IllegalArgumentException.
 */
package cz.obrirel.seznamzpravy.media.playlist.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.MediaActivity
import cz.obrirel.seznamzpravy.media.playlist.viewmodel.MediaPlaylistViewmodel
import java.lang.ref.WeakReference

class MediaPlaylistViewHolderFactory(vm: MediaPlaylistViewmodel) : IViewHolderFactory {
    /**
     * One listener instance is shared by every holder this factory creates.
     */
    private var holderClickListener: PlaylistClickableViewHolderListener =
        PlaylistClickableViewHolderListener(vm)

    @Suppress("UNCHECKED_CAST")
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(
        parent: ViewGroup,
        viewType: Int,
    ): T {
        when (viewType) {
            R.layout.item_playlist_podcast -> {
                val holder = PodcastPlaylistItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                )
                holder.clickListener = holderClickListener
                return holder as T
            }

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun <T> getItemViewtype(item: T?, position: Int): Int {
        // The comparison is on the exact runtime class, so a subclass of PodcastEpisodeModel also
        // throws; a null item throws before the check.
        when ((item ?: throw IllegalArgumentException("Invalid item"))::class) {
            PodcastEpisodeModel::class -> return R.layout.item_playlist_podcast
            else -> throw IllegalArgumentException("Wrong argument!!!")
        }
    }

    /**
     * Holds the view model weakly, so each handler does nothing once it has been collected.
     */
    class PlaylistClickableViewHolderListener(vm: MediaPlaylistViewmodel) {
        val vm: WeakReference<MediaPlaylistViewmodel> = WeakReference(vm)

        fun onHolderClick(holder: PlaylistItemViewHolder<*>, item: Any) {
            if (item is IBaseMediaModel) {
                vm.get()?.let { vm ->
                    if (vm.playlistAdapter.selectedPositions.size() > 0 || vm.actionMode != null) {
                        vm.playlistAdapter.toggleSelection(holder.absoluteAdapterPosition)
                    } else {
                        vm.changeTrack(item)
                        // After changeTrack, MediaActivity is opened only if the media manager
                        // reports this item's mediaId as playing or paused.
                        if (vm.mediaManager.get()?.isPlayingOrPaused(item.mediaId) == true) {
                            holder.itemView.getActivity()?.let { activity ->
                                MediaActivity.startActivityFromPlaylist(activity)
                            }
                        }
                    }
                }
            }
        }

        fun onHolderLongClick(holder: PlaylistItemViewHolder<*>, item: Any) {
            if (item is IBaseMediaModel) {
                vm.get()?.playlistAdapter?.toggleSelection(holder.absoluteAdapterPosition)
            }
        }

        fun onStartDrag(holder: PlaylistItemViewHolder<*>) {
            vm.get()?.playlistAdapter?.startDrag(holder)
        }

        fun onSwipeDelete(holder: PlaylistItemViewHolder<*>) {
            // Removal goes by the holder's adapter position at the time of the swipe, not by the
            // bound item.
            vm.get()?.removeFromPlaylist(holder.absoluteAdapterPosition)
        }
    }
}
