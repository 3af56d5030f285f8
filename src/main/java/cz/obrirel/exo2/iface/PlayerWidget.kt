/*
 * Declares the contract for a player UI widget. Callers register PlayerWidgetListener observers
 * and turn individual controls and overlays on or off. They also set seek increments, fullscreen,
 * gesture and cast state, pass content in through withMedia, and bind or release a Playback with
 * setPlayback and detachPlayback. The widget exposes its views through playerView and debugView.
 */
package cz.obrirel.exo2.iface

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

/**
 * Media3 marks this API as unstable, so users of this interface must opt in to it as well.
 */
@UnstableApi
interface PlayerWidget {

    fun registerListener(listener: PlayerWidgetListener?)

    fun unregisterListener(listener: PlayerWidgetListener?)

    fun isListenerRegistered(listener: PlayerWidgetListener): Boolean

    /**
     * The MutableIterator return type lets callers call remove() while walking the listeners.
     */
    fun getListeners(): MutableIterator<PlayerWidgetListener>

    /**
     * Expects one of the AspectRatioFrameLayout resize mode constants.
     */
    fun setPlayerResizeMode(resizeMode: @AspectRatioFrameLayout.ResizeMode Int)

    fun setShowBuffering(bufferingState: Int)

    fun setFastForwardIncrementMs(fastForwardIncrementMs: Long)

    fun setRewindIncrementMs(rewindIncrementMs: Long)

    fun setArtworkVisibility(isVisible: Boolean)

    fun setArtworkScaleType(scaleType: ImageView.ScaleType)

    fun setKeepScreenOnWhilePlaying(keepScreenOn: Boolean)

    fun showControllerDim(showControllerDim: Boolean)

    fun showLivePlaybackControls(showLivePlaybackControls: Boolean)

    fun showPlaybackControls(showPlaybackControls: Boolean)

    fun showProgress(showProgress: Boolean)

    fun showTimeDuration(showTimeDuration: Boolean)

    fun showTimePosition(showTimePosition: Boolean)

    fun showTimeContainer(showTimeContainer: Boolean)

    fun showTitle(showTitle: Boolean)

    fun showFullscreen(showFullscreen: Boolean)

    fun activateFullscreen(activate: Boolean)

    fun isFullscreenActivated(): Boolean

    fun enableSeekGestures(enable: Boolean)

    fun enableDoubleTapGestures(enable: Boolean)

    fun isDoubleTapEnabled(): Boolean

    fun showSubtitles(subtitlesEnabled: Boolean)

    /**
     * Returns null when playerView is null or is not a Media3 PlayerView. Otherwise it returns
     * that view's subtitle view.
     */
    fun getSubtitleView(): View? = (playerView as? PlayerView)?.subtitleView

    fun showSettings(showSettings: Boolean)

    fun showChromecast(showChromecast: Boolean)

    fun activateCast(active: Boolean)

    fun withMedia(media: Media)

    val playerView: View?

    val debugView: TextView?

    fun setPlayback(playback: Playback)

    fun detachPlayback()
}
