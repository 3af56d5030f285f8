/*
 * Binds a media item to an Exo2 player view in a view holder and keeps cached playback parameters
 * in step with track format changes. bindVideoPlayer stores the media and toggles the container
 * and view visibility. It keeps the bound media link in the view's tag so the same link is not
 * bound twice, then registers the holder as the view's listener and hands it the media. On a track
 * format change, the manager's cached parameters for the current media get the new video, audio or
 * text format, are cached again and are pushed to the view.
 */
package cz.obrirel.ads.ui.media.player

import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import android.view.View
import android.view.ViewGroup
import cz.obrirel.ads.utils.Log
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.model.DefaultSznExo2PlaybackParameters
import cz.obrirel.exo2.widget.Exo2PlayerView

@UnstableApi
interface IAdvertVideoPlayerViewHolder : IBaseAdvertVideoViewHolder, IAdvertVideoPlayer,
    PlayerWidgetListener {

    @Suppress("VariableNaming")
    var playerContainer: ViewGroup?
    override var media: Media?
    override var exoAdvertPlayerView: Exo2PlayerView?

    override val playerMedia: Media?
        get() = media
    /**
     * The default listener methods of IAdvertVideoPlayer therefore act on this view.
     */
    override val playerWidget: PlayerWidget?
        get() = exoAdvertPlayerView

    override val logTag: String
        get() = this::class.java.simpleName

    fun bindVideoPlayer(@Suppress("LocalVariableName") _media: Media?) {
        media = _media

        // Null media hides both views and clears the tag, so a later bind of any link is not skipped.
        if (_media == null) {
            playerContainer?.visibility = View.GONE
            exoAdvertPlayerView?.visibility = View.GONE
            exoAdvertPlayerView?.tag = null
            Log.e(logTag, "bindVideoPlayer() playerMedia is null")
            return
        } else if (exoAdvertPlayerView?.tag == _media.mediaLink) {
            // do not rebind already set video
            return
        }

        exoAdvertPlayerView?.tag = _media.mediaLink

        playerContainer?.visibility = View.VISIBLE
        exoAdvertPlayerView?.visibility = View.VISIBLE
        exoAdvertPlayerView?.post { exoAdvertPlayerView?.hidePlayerControlsImmediately() }
        // Removing before adding leaves one registration of this holder when the view is bound
        // again.
        exoAdvertPlayerView?.unregisterListener(this)
        exoAdvertPlayerView?.registerListener(this)
        exoAdvertPlayerView?.withMedia(_media)
    }

    override fun onTrackFormatSettingsChanged(playbackAttached: Boolean, trackTypeFormat: TrackTypeFormat) {
        super.onTrackFormatSettingsChanged(playbackAttached, trackTypeFormat)

        media?.let {
            val oldPlaybackParams = advertPlayerManager
                ?.getCachedPlaybackParamsForMedia(it) as? DefaultSznExo2PlaybackParameters
            // With nothing cached, or cached parameters of another type, this is null, and null is
            // then cached and applied.
            val playbackParams =
                when (trackTypeFormat.trackType) {
                    C.TRACK_TYPE_VIDEO -> oldPlaybackParams?.copy(playbackVideoFormat = trackTypeFormat)
                    C.TRACK_TYPE_AUDIO -> oldPlaybackParams?.copy(playbackAudioFormat = trackTypeFormat)
                    C.TRACK_TYPE_TEXT -> oldPlaybackParams?.copy(playbackTextFormat = trackTypeFormat)
                    else -> oldPlaybackParams
                }
            advertPlayerManager?.cachePlaybackParamsForMedia(it, playbackParams)
            exoAdvertPlayerView?.setViewsPlaybackParameters(playbackParams)
        }
    }
}
