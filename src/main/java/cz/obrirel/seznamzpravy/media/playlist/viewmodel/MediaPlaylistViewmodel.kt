/*
 * Backs a playlist screen by reading the user playlist from a weakly held playback manager on
 * every call, forwarding removals, reorders and track changes to that manager, and notifying the
 * adapter so rows redraw. After each change it recomputes currentPlaybackPosition, the active
 * item's index, and sets playlistChanged. Scrolling to the active item goes through the layout
 * manager given to setPlaylistLayoutManager; until that is set, the scroll step does nothing.
 */
package cz.obrirel.seznamzpravy.media.playlist.viewmodel

import android.app.Application
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearSmoothScroller
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.viewmodel.BaseViewmodel
import cz.obrirel.seznamzpravy.media.model.PlaylistPayload
import cz.obrirel.seznamzpravy.media.playlist.holder.MediaPlaylistAdapter
import cz.obrirel.seznamzpravy.media.recycler.PlaylistLinearLayoutManager
import java.lang.ref.WeakReference

class MediaPlaylistViewmodel(
    app: Application,
    own: LifecycleOwner?,
    mediaManager: IMediaPlaybackManager?
) :
    BaseViewmodel(app) {

    /**
     * Held weakly: once the manager is collected, getData returns an empty list and the manager
     * calls are skipped.
     */
    var mediaManager: WeakReference<IMediaPlaybackManager> = WeakReference(mediaManager)
    var selectedItems: MutableLiveData<List<IBaseMediaModel>> = MutableLiveData()
    /**
     * -1 means the active item is not in the playlist, matching what indexOf returns for a missing
     * item.
     */
    var currentPlaybackPosition: Int = -1
    val playlistAdapter by lazy { MediaPlaylistAdapter(this) }
    var actionMode: ActionMode? = null
    var playlistChanged: Boolean = false
    private var layoutManager: PlaylistLinearLayoutManager? = null

    init {
        lifecycleOwner = WeakReference(own)
    }

    /**
     * Each call builds a new copy, so editing the result never changes the manager's playlist.
     */
    fun getData(): MutableList<IBaseMediaModel> {
        return mediaManager.get()?.getUserPlaylist()?.toMutableList() ?: mutableListOf()
    }

    fun getActivePlaybackModel(): IBaseMediaModel? {
        return mediaManager.get()?.activePlayback
    }


    /**
     * Out-of-range positions are ignored. The adapter is notified before the manager drops the
     * item.
     */
    fun removeFromPlaylist(position: Int) {
        if (position in 0 until getData().size) {
            val mediaItem = getData().get(position)
            playlistAdapter.notifyItemRemoved(position)
            mediaManager.get()?.removeFromPlaylist(mediaItem)
            currentPlaybackPosition = getData().indexOf(getActivePlaybackModel())
            playlistChanged = true
        }
    }

    fun removeFromPlaylist(model: IBaseMediaModel) {
        val pos = getData().indexOf(model)
        playlistAdapter.notifyItemRemoved(pos)
        mediaManager.get()?.removeFromPlaylist(model)
        currentPlaybackPosition = getData().indexOf(getActivePlaybackModel())
        playlistChanged = true
    }

    /**
     * Matches by mediaId rather than equality. With no match, -1 is raised to 0, so the scroll
     * goes to the top.
     */
    private fun getItemScrollPosition(activePlaybackModel: IBaseMediaModel?): Int {
        var playingPosition = getData().indexOfFirst { it.mediaId == activePlaybackModel?.mediaId }
        playingPosition = playingPosition.coerceAtLeast(0)
        return playingPosition
    }


    /**
     * Picks the scroll speed, where fewer milliseconds per inch is faster. With target 0 and first
     * fully visible item 10, 0+4 < 10 gives 15f. With 20 items, target 19 and last fully visible
     * 10, 19-4 > 10 gives 15f. Any other case uses 125f. With no layout manager the comparison is
     * against 0, so the first-item case gets 125f.
     */
    private fun smoothScrollToNextPosition(playingPosition: Int) {
        val millisecondsPerInch = when {
            playingPosition == 0 -> {
                if (playingPosition + 4 < layoutManager?.findFirstCompletelyVisibleItemPosition()
                        ?: 0
                ) {
                    15f
                } else {
                    125f
                }
            }
            playingPosition == (getData().size - 1) -> {
                if (playingPosition - 4 > layoutManager?.findLastCompletelyVisibleItemPosition()
                        ?: 0
                ) {
                    15f
                } else {
                    125f
                }
            }
            else -> {
                125f
            }
        }

        // The context is the lifecycle owner only if it is an AppCompatActivity; otherwise null is
        // passed.
        val scroll = object : LinearSmoothScroller(lifecycleOwner.get() as? AppCompatActivity) {
            override fun getVerticalSnapPreference(): Int {
                // SNAP_TO_ANY stops the scroll as soon as the target becomes visible, without
                // aligning it to an edge.
                return SNAP_TO_ANY
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // For example, 125 / 480 dpi gives about 0.26 ms per pixel.
                return millisecondsPerInch / displayMetrics.densityDpi
            }

        }

        scroll.targetPosition = playingPosition
        layoutManager?.startSmoothScroll(scroll)
    }

    /**
     * Only the manager reorders here; the adapter is not notified by this method.
     */
    fun changeItemPosition(oldPosition: Int, newPosition: Int) {
        mediaManager.get()?.changePlaylistPosition(oldPosition, newPosition)
        currentPlaybackPosition = getData().indexOf(getActivePlaybackModel())
        playlistChanged = true
    }

    /**
     * A null model is ignored. If the model is already playing or paused, only the queue is reset
     * to the user playlist; otherwise playback starts on it with the playlist context.
     */
    fun changeTrack(model: IBaseMediaModel?) {
        if (model == null)
            return
        mediaManager.get()?.apply {
            moveToTrack(model)
            if (isPlayingOrPaused(model.mediaId)) {
                mediaManager.get()?.let {
                    it.setQueue(it.getUserPlaylist(), MediaPlaybackContext.PLAYLIST, true)
                }
            } else {
                play(model, getData(), MediaPlaybackContext.PLAYLIST, true)
            }
        }
    }

    /**
     * Every row is rebound with a PLAYLIST_SELECTED_POSITION payload that carries the new index.
     */
    fun moveToTrack(model: IBaseMediaModel) {
        if (mediaManager.get() != null) {
            currentPlaybackPosition = getItemScrollPosition(model)
            smoothScrollToNextPosition(currentPlaybackPosition)
            playlistAdapter.notifyItemRangeChanged(
                0, getData().size,
                PlaylistPayload(
                    PlaylistPayload.PlaylistPayloadType.PLAYLIST_SELECTED_POSITION,
                    currentPlaybackPosition
                )
            )
        }
    }

    /**
     * A null result from the manager, such as when there is no next item, makes changeTrack do
     * nothing.
     */
    fun nextTrack(from: IBaseMediaModel? = null) {
        val next = mediaManager.get()?.getNextInQueue(from)
        changeTrack(next)
    }

    fun prevTrack(from: IBaseMediaModel? = null) {
        val prev = mediaManager.get()?.getPreviousInQueue(from)
        changeTrack(prev)
    }

    /**
     * Rebinds all rows, then finds the active item by mediaId. If it is absent, the position
     * becomes -1 and no scroll happens.
     */
    fun refreshPlaylist() {
        playlistAdapter.notifyItemRangeChanged(0, getData().size)
        val activePlaybackModel = getData().firstOrNull { it.mediaId == getActivePlaybackModel()?.mediaId }
        if(activePlaybackModel!=null){
            currentPlaybackPosition = getItemScrollPosition(activePlaybackModel)
            smoothScrollToNextPosition(currentPlaybackPosition)
        } else {
            currentPlaybackPosition = -1
        }
    }

    fun removeSelected() {
        // Items are removed one at a time, so each index is looked up after the earlier removals.
        selectedItems.value?.forEach { item ->
            val pos = getData().indexOf(item)
            playlistAdapter.notifyItemRemoved(pos)
            mediaManager.get()?.removeFromPlaylist(item)
            currentPlaybackPosition = getData().indexOf(getActivePlaybackModel())
            playlistChanged = true
        }
    }

    /**
     * Must be called before any scroll, or the scroll requests are dropped.
     */
    fun setPlaylistLayoutManager(layoutManager: PlaylistLinearLayoutManager) {
        this.layoutManager = layoutManager
    }
}
