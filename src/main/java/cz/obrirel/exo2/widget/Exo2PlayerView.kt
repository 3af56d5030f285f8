/*
 * Wraps media3's PlayerView as a PlayerWidget and passes the widget's settings on to PlayerView
 * properties or to controller views found by id. It keeps its own listener list, which is told of
 * play-control taps and fullscreen toggles, each with a flag saying whether a playback was
 * attached at the time. Until setPlayback is called, a tap on the view itself counts as the play
 * control. setPlayback then seeks the playback to any stored position and applies any stored
 * speed. detachPlayback clears both the playback and the media3 player. Double-tap seeking needs
 * seek gestures and double taps both enabled and a playback attached.
 */
package cz.obrirel.exo2.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.SznPlaybackParameters
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The player's view: media3's [PlayerView] as the [PlayerWidget] a [Playback] attaches to
 * ([Playback.withView]). While no playback is attached it keeps the position and parameters the
 * view stands for ([setViewPlaybackPosition], [setViewsPlaybackParameters]); the playback takes
 * them over when it attaches.
 */
@UnstableApi
class Exo2PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlayerView(context, attrs, defStyleAttr), PlayerWidget {

    /**
     * Copy-on-write, so the forEach notifications still work when a listener registers or
     * unregisters inside a callback, and the iterator from getListeners never throws a concurrent
     * modification error.
     */
    private val widgetListeners = CopyOnWriteArrayList<PlayerWidgetListener>()
    private var playback: Playback? = null
    private var media: Media? = null
    /**
     * Position to seek to at the next setPlayback; null means no seek, and the value is cleared
     * once it is used.
     */
    private var viewPlaybackPosition: Long? = null
    /**
     * Unlike the position, the parameters stay stored after setPlayback, so their speed is applied
     * again at every attach.
     */
    private var playbackParameters: SznPlaybackParameters? = null
    /**
     * Only recorded here, by activateFullscreen or the fullscreen button; the view's own layout is
     * not changed by it.
     */
    private var fullscreen = false
    private var seekGestures = false
    private var doubleTap = false
    /**
     * Step lengths used by double-tap seeking; both start at ten seconds.
     */
    private var fastForwardIncrementMs = SznExo2.Consts.TEN_SEC_MS
    private var rewindIncrementMs = SznExo2.Consts.TEN_SEC_MS

    /** Double taps on the left / right half rewind / fast forward the attached playback. */
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            val playback = playback ?: return false
            if (!seekGestures || !doubleTap) return false
            // In a 1080-wide view a tap at x 300 lies left of 540, so it rewinds by
            // rewindIncrementMs. Returning false earlier lets the tap go on to the other handlers.
            if (e.x < width / 2f) playback.rewind(rewindIncrementMs) else playback.fastForward(fastForwardIncrementMs)
            return true
        }
    })

    val viewsPlaybackParameters: SznPlaybackParameters?
        get() = playbackParameters

    fun setViewsPlaybackParameters(parameters: SznPlaybackParameters?) {
        playbackParameters = parameters
    }

    fun setViewPlaybackPosition(positionMs: Long) {
        viewPlaybackPosition = positionMs
    }

    fun hidePlayerControlsImmediately() {
        setControllerAnimationEnabled(false)
        hideController()
        setControllerAnimationEnabled(true)
    }

    /**
     * The gesture detector sees every event first. Only when neither it nor PlayerView takes the
     * event and no playback is attached does the view claim it: an ACTION_UP goes to performClick,
     * and other actions are claimed so the later UP still reaches this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event) || super.onTouchEvent(event) ||
        (playback == null && (event.actionMasked != MotionEvent.ACTION_UP || performClick()))

    /**
     * The view is the play control while no playback is attached (media3 shows no controls without a player): a tap
     * tells the listeners, which request the playback. With a playback attached the controller handles it.
     */
    override fun performClick(): Boolean {
        if (playback != null) return super.performClick()
        // false tells the listeners that no playback is attached yet.
        widgetListeners.forEach { it.onPlaybackControlButtonClicked(false) }
        return true
    }

    init {
        // the controller's play/pause button, with a playback attached, is told to the listeners as well
        findViewById<View>(androidx.media3.ui.R.id.exo_play_pause)?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) widgetListeners.forEach { it.onPlaybackControlButtonClicked(playback != null) }
            // Returning false leaves the touch to the button itself, so it still toggles play and
            // pause.
            false
        }
    }

    override fun registerListener(listener: PlayerWidgetListener?) {
        // null and duplicates are skipped, so each listener is told of an event once.
        if (listener != null && listener !in widgetListeners) widgetListeners += listener
    }

    override fun unregisterListener(listener: PlayerWidgetListener?) {
        widgetListeners.remove(listener)
    }

    override fun isListenerRegistered(listener: PlayerWidgetListener): Boolean = listener in widgetListeners

    override fun getListeners(): MutableIterator<PlayerWidgetListener> = widgetListeners.iterator()

    override fun setPlayerResizeMode(resizeMode: Int) {
        this.resizeMode = resizeMode
    }

    override fun setFastForwardIncrementMs(fastForwardIncrementMs: Long) {
        this.fastForwardIncrementMs = fastForwardIncrementMs
    }

    override fun setRewindIncrementMs(rewindIncrementMs: Long) {
        this.rewindIncrementMs = rewindIncrementMs
    }

    override fun setArtworkVisibility(isVisible: Boolean) {
        artworkDisplayMode = if (isVisible) ARTWORK_DISPLAY_MODE_FIT else ARTWORK_DISPLAY_MODE_OFF
    }

    override fun setArtworkScaleType(scaleType: ImageView.ScaleType) {
        findViewById<ImageView>(androidx.media3.ui.R.id.exo_artwork)?.scaleType = scaleType
    }

    override fun setKeepScreenOnWhilePlaying(keepScreenOn: Boolean) {
        setKeepScreenOn(keepScreenOn)
    }

    override fun showControllerDim(showControllerDim: Boolean) {
        controlView(androidx.media3.ui.R.id.exo_controls_background, showControllerDim)
    }

    override fun showLivePlaybackControls(showLivePlaybackControls: Boolean) {
        // The fast-forward and rewind buttons are shown or hidden together.
        setShowFastForwardButton(showLivePlaybackControls)
        setShowRewindButton(showLivePlaybackControls)
    }

    override fun showPlaybackControls(showPlaybackControls: Boolean) {
        // With useController off, media3 shows no controller at all, so the control settings below
        // have no visible effect.
        useController = showPlaybackControls
    }

    override fun showProgress(showProgress: Boolean) = controlView(androidx.media3.ui.R.id.exo_progress, showProgress)

    override fun showTimeDuration(showTimeDuration: Boolean) = controlView(androidx.media3.ui.R.id.exo_duration, showTimeDuration)

    override fun showTimePosition(showTimePosition: Boolean) = controlView(androidx.media3.ui.R.id.exo_position, showTimePosition)

    override fun showTimeContainer(showTimeContainer: Boolean) = controlView(androidx.media3.ui.R.id.exo_time, showTimeContainer)

    /** The media3 controller shows no title. */
    override fun showTitle(showTitle: Boolean) {}

    override fun showFullscreen(showFullscreen: Boolean) {
        // A null listener makes media3 hide the fullscreen button. With a listener set, each press
        // stores the new state and passes it to the listeners.
        setFullscreenButtonClickListener(
            if (showFullscreen) FullscreenButtonClickListener { isFullScreen ->
                fullscreen = isFullScreen
                widgetListeners.forEach { it.onFullscreenChanged(playback != null, isFullScreen) }
            } else null
        )
    }

    override fun activateFullscreen(activate: Boolean) {
        // Only records the state; the listeners are not told, unlike with a button press.
        fullscreen = activate
    }

    override fun isFullscreenActivated(): Boolean = fullscreen

    override fun enableSeekGestures(enable: Boolean) {
        seekGestures = enable
    }

    override fun enableDoubleTapGestures(enable: Boolean) {
        doubleTap = enable
    }

    override fun isDoubleTapEnabled(): Boolean = doubleTap

    override fun showSubtitles(subtitlesEnabled: Boolean) {
        // Hides the rendered subtitles and the controller's subtitle button together.
        subtitleView?.isVisible = subtitlesEnabled
        setShowSubtitleButton(subtitlesEnabled)
    }

    override fun getSubtitleView(): SubtitleView? = super<PlayerView>.getSubtitleView()

    override fun showSettings(showSettings: Boolean) = controlView(androidx.media3.ui.R.id.exo_settings, showSettings)

    /** The media3 controller has no cast button: the app puts an Exo2MediaRouteButton beside the view. */
    override fun showChromecast(showChromecast: Boolean) {}

    /** While casting the view shows the artwork instead of the (remote) video. */
    override fun activateCast(active: Boolean) {
        // Casting shows the artwork, and ending it hides the artwork through the same setter.
        setArtworkVisibility(active)
    }

    override fun withMedia(media: Media) {
        this.media = media
    }

    override val playerView: View
        get() = this

    override val debugView: TextView?
        get() = findViewById(R.id.exo2_debug_view)

    override fun setPlayback(playback: Playback) {
        this.playback = playback
        // The stored position is applied once and then cleared, so a later attach does not seek
        // back to it.
        viewPlaybackPosition?.let { playback.seekTo(it) }
        playbackParameters?.let { playback.setPlaybackSpeed(it.getPlaybackSpeed()) }
        viewPlaybackPosition = null
    }

    override fun detachPlayback() {
        playback = null
        // Clearing the media3 player as well leaves the view without a player, and with playback
        // null, taps again count as the play control.
        player = null
    }

    private fun controlView(id: Int, visible: Boolean) {
        // Ids missing from the controller layout are skipped by the null-safe call.
        findViewById<View>(id)?.isVisible = visible
    }
}
