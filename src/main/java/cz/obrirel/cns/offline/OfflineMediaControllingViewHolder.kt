/*
 * Extends a media view holder with a download button and a playlist button driven by LiveData.
 * bindMedia runs the base binding first, then hooks up observers: playlist membership always,
 * download state only for downloadable models. Each observe method re-subscribes only when the
 * bound media id changes, and it detaches the previous LiveData from the hosting activity so a
 * recycled holder stops reacting to its old item. Download states map to click actions through
 * OfflineMediaClickListener. Subclasses supply the buttons and the playlist click behaviour.
 */
package cz.obrirel.cns.offline

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper
import cz.obrirel.common.media.offline.IMediaDownloadState
import cz.obrirel.common.media.offline.MediaDownloadsManager
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.widget.MediaDownloadStateButton
import cz.obrirel.common.user.SznUserProvider
import unnamed.OfflineMediaClickListener

abstract class OfflineMediaControllingViewHolder<T : IModelWrapper<IBaseMediaModel>>(itemView: View) : MediaControllingViewHolder<T>(itemView) {
    /**
     * Subclasses override these to supply their views; while they stay null, the related state and
     * click updates are skipped.
     */
    open val downloadButton : MediaDownloadStateButton? = null
    open val playlistButton : View? = null

    var playlistLD : LiveData<MediaOfflineWrap?> = MutableLiveData()
    var downloadsLD : LiveData<MediaDownloadWrap> = MutableLiveData()


    override fun bindMedia(item: IBaseMediaModel, queueProvider : IMediaContextQueueProvider?) {
        super.bindMedia(item, queueProvider)

        // The base binding must have set mediaModel; otherwise binding fails here before any
        // observer is attached.
        val mediaModel  = mediaModel ?: throw IllegalStateException("Media model is null")
        observePlaylist(mediaModel)

        if (item is IDownloadableMediaModel) {
            observeDownloads(item)
        }
    }

    abstract fun getPlaylistButtonClickListener(view: View, item : IBaseMediaModel, isLogin : Boolean): View.OnClickListener

    open fun observeDownloads(item : IDownloadableMediaModel) {
        // A null current value, from the initial empty LiveData or a missing record, never
        // matches, so the holder re-subscribes in that case too.
        if (downloadsLD.value?.media?.mediaId != item.mediaId) {
            // Requires a screen whose binding activity is an AppCompatActivity; a null screen or
            // another activity type makes this cast throw.
            val activity = mediaHandlingScreen?.getMediaBindingActivity() as AppCompatActivity

            downloadsLD.removeObservers(activity)
            downloadsLD = MediaDownloadsManager.getInstance(activity).getDownloadsObservableByMediaId(item.mediaId)
            downloadsLD.observe(activity) { download ->
                if (download == null) {
                    reset()
                    return@observe
                }
                refreshDownloadState(download)
            }
        }
    }

    /** No download record for the bound media: it shows as not downloaded, and a click downloads it. */
    open fun reset() {
        downloadButton?.setState(IMediaDownloadState.STATE_ONLINE)
        val media = mediaModel as? IDownloadableMediaModel ?: return
        downloadButton?.setOnClickListener { mediaPlaybackManager?.downloadMedia(media) }
    }

    open fun refreshDownloadState(download : MediaDownloadWrap) {
        downloadButton?.setState(download.downloadState)

        // States 1 and 6 map to action 0, 2 to 4, 3 to 2, 4 to 1 and 5 to 3; states 3 and 5 also
        // show progress. Any other state only updates the icon and keeps the previous click
        // listener.
        when (download.downloadState) {
            1, 6 -> downloadButton?.setOnClickListener(OfflineMediaClickListener(this, download, 0))
            2 -> downloadButton?.setOnClickListener(OfflineMediaClickListener(this, download, 4))
            3 -> {
                downloadButton?.setProgress(download.downloadProgressPct)
                downloadButton?.setOnClickListener(OfflineMediaClickListener(this, download, 2))
            }
            4 -> downloadButton?.setOnClickListener(OfflineMediaClickListener(this, download, 1))
            5 -> {
                downloadButton?.setProgress(download.downloadProgressPct)
                downloadButton?.setOnClickListener(OfflineMediaClickListener(this, download, 3))
            }
            else -> {}
        }
    }

    open fun observePlaylist(item : IBaseMediaModel) {
        if (playlistLD.value?.media?.mediaId != item.mediaId) {
            val activity = mediaHandlingScreen?.getMediaBindingActivity() as AppCompatActivity
            playlistLD.removeObservers(activity)
            playlistLD = MediaPlaylistManager.getInstance(activity).getCurrentUserPlaylistObservableByMediaId(item.mediaId)
            // Clears the selection before observing so the button never shows the previous item's
            // playlist state while it waits for the first emission.
            refreshPlaylistState(item, false)
            playlistLD.observe(activity) {
                refreshPlaylistState(item, it != null)
            }
        }
    }

    open fun refreshPlaylistState(item: IBaseMediaModel, inPlaylist : Boolean) {
        val btn = playlistButton ?: return

        val user = SznUserProvider.getInstance(btn.context)
        // The button is selected only for a logged-in user, so membership is not shown after
        // logout. The click listener's login flag comes separately from whether userLD holds a
        // value.
        playlistButton?.isSelected = inPlaylist && user.isLoggedIn
        playlistButton?.setOnClickListener(getPlaylistButtonClickListener(itemView, item, user.userLD.value != null))
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
