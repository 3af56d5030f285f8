/*
 * Drives one shared playback object across a screen's inline players, a fullscreen frame and a
 * mini player, which subclasses supply. requestPlayback moves playback to a new widget. It closes
 * any frame that held the old widget, saves the outgoing media's position and parameters under its
 * mediaLink, and restores the saved values for the incoming media. Entering fullscreen saves the
 * activity orientation and system bar behavior in fields, and leaving fullscreen restores them, so
 * enter and exit calls are expected to pair up. Player callbacks arrive from construction onward,
 * and ON_DESTROY of the observed lifecycle releases the playback.
 */
package cz.obrirel.cns.video

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player

import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.Hit
import cz.obrirel.exo2.iface.Initializer
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.MediaSessionConstruction
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlaybackStateHolder
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.widget.Exo2PlayerView

import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Class responsible for controlling player and its UI components (mini player and fullscreen)
 */
abstract class PlayerManager(context: Context) : Initializer, PlayerListener, LifecycleEventObserver {

    /**
     * Held weakly; the context getter throws IllegalStateException once the referent has been
     * collected.
     */
    val contextRef: WeakReference<Context> = WeakReference(context)
    override val context: Context
        get() = contextRef.get() ?: throw IllegalStateException("Context cannot be null.")

    /**
     * Single playback shared by every widget this manager drives.
     */
    val playback: Playback = SznExo2.createPlayback(this)
    val exoPlayback: Playback
        get() = playback

    /**
     * Supplies the players list, the activity and the lifecycle this manager uses; it stays null
     * until setVideoHandlingScreen runs.
     */
    var handlingScreen: IVideoHandlingScreen<*>? = null
    /**
     * The value -1 (SCREEN_ORIENTATION_UNSPECIFIED) also marks that no orientation is saved:
     * onFullscreenToggle saves only over -1 and resets to -1 on exit.
     */
    var originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    /**
     * hideSystemUI overwrites this with the window's current behavior, and showSystemUI writes it
     * back.
     */
    var originalSystemBarBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    open var fullscreenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE

    /**
     * Keyed by Media.mediaLink, so different Media objects with the same link share an entry;
     * entries remain until clearCache.
     */
    val mediaPositions = HashMap<String, Long>()
    val mediaPlaybackParams = HashMap<String, SznPlaybackParameters?>()

    init {
        // Registered at construction and unregistered only in ON_DESTROY.
        playback.listenersHolder.registerListener(this)
    }

    override val eventLoggerTag: String get() = this::class.java.simpleName
    override val logTag: String get() = this::class.java.simpleName

    abstract fun getFullscreenView(): PlayerWidgetFrame?
    abstract fun getVideoMiniPlayer(): PlayerWidgetFrame?

    fun getVideoHandlingScreen(): IVideoHandlingScreen<*>? = handlingScreen

    /**
     * Each read builds a new object; sessionId comes from this manager's hashCode, so it stays the
     * same for this instance.
     */
    override val mediaSessionConstruction: MediaSessionConstruction? get() = object : MediaSessionConstruction {
        override val activityIntent: PendingIntent? get() = contentIntent
        override val sessionId: String get() = hashCode().toString()
    }

    open val contentIntent: PendingIntent?
        get() {
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and the result goes to getActivity unchanged. Request code 0 with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent slot.
            val activityIntent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
            return PendingIntent.getActivity(
                context, 0, activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        }

    override fun hasPlayerHandleMediaSession() = true
    override fun hasPlayerHandleNotification() = true
    override fun hasPlayerHandleAudioFocus() = true
    override fun hasPlayerHandleBecomingNoisy() = true
    override fun hasPlayerHandleAnalytics() = true

    override val isEventLoggerEnable get() = false
    override val isPrintIntoLogcat get() = false

    /**
     * True only when this player holds the current media and playback is playing or buffering
     * locally. For example, a paused player with the current media, or any player while casting,
     * gives false.
     */
    fun isActivePlayer(player: IVideoPlayer) : Boolean {
        val playbackStates: PlaybackStateHolder = playback.playbackStates
        return playback.currentMedia != null
                && player.playerMedia == playback.currentMedia
                && (playbackStates.isPlaying || playbackStates.playbackState == Player.STATE_BUFFERING)
                && !playbackStates.isCasting()
    }

    /**
     * Cache current playback params.
     */
    open fun cacheCurrentPlaybackParameters() {
        // With no current media there is nothing to save.
        val media = playback.currentMedia ?: return

        // Position and parameters share one key, so switching back to this media restores both.
        mediaPositions[media.mediaLink] = playback.playbackStates.contentPositionMs
        mediaPlaybackParams[media.mediaLink] = playback.playbackParameters
    }

    /**
     * Cache playback params for media.
     */
    fun cachePlaybackParamsForMedia(media: Media, playbackParameters: SznPlaybackParameters?) {
        mediaPlaybackParams[media.mediaLink] = playbackParameters
    }

    /**
     * Cache playback position for media.
     */
    fun cachePlaybackPositionForMedia(media: Media, position: Long) {
        mediaPositions[media.mediaLink] = position
    }

    /**
     * Get cached playback position.
     */
    fun getCachedPlaybackPositionForMedia(media: Media): Long {
        // Media never cached starts at position 0.
        return mediaPositions[media.mediaLink] ?: 0
    }

    /**
     * Get cached playback params.
     */
    fun getCachedPlaybackParamsForMedia(media: Media): SznPlaybackParameters? {
        return mediaPlaybackParams[media.mediaLink]
    }

    /**
     * Clear playback params cache.
     */
    fun clearCache() {
        mediaPositions.clear()
        mediaPlaybackParams.clear()
    }

    /**
     * Does nothing when the requested media equals the current one, even if playerWidget differs.
     */
    fun requestPlayback(media: Media, playerWidget: PlayerWidget, autoPlay: Boolean = true) {
        if (playback.currentMedia != media) {
            // The frames are checked against the widget that is still current, before any switch.
            if (playback.playerWidget == getFullscreenView()?.widget) {
                hideFullScreen()
            }
            if (playback.playerWidget == getVideoMiniPlayer()?.widget) {
                hideMiniPlayer()
            }
            handlingScreen?.onActivePlayerChanged()
            // Must run before setMedia replaces currentMedia, or the outgoing media's position
            // would be lost.
            cacheCurrentPlaybackParameters()

            val currentPlayerWidget = playback.playerWidget
            val position = mediaPositions[media.mediaLink] ?: 0L
            val parameters = mediaPlaybackParams[media.mediaLink]
            // Set view and media if player is new
            if (currentPlayerWidget == null) {
                // First use: there is no prior widget to switch from.
                playback.withView(playerWidget)
                playback.setMedia(media, position, parameters)
            } else {
                // Moves playback from the previous widget to the requested one.
                playback.switchViewWithMedia(currentPlayerWidget, playerWidget)
            }

            (currentPlayerWidget as? Exo2PlayerView)?.showController()
            // Runs after either branch, loading the incoming media at its cached position, or 0,
            // with its cached parameters.
            playback.setMedia(media, position, parameters)

            if (autoPlay) {
                playback.play()
            }
        }
    }

    open fun onVideoMiniToggle(isMini: Boolean) {}

    open fun hideMiniPlayer() {
        // With no mini frame, nothing is released and onVideoMiniToggle is not called.
        val mini = getVideoMiniPlayer() ?: return
        mini.hide()
        if (mini.getSource() != null) {
            mini.releasePlayer()
        }
        onVideoMiniToggle(false)
    }

    open fun hideFullScreen() {
        val fullscreen = getFullscreenView() ?: return
        // Clears fullscreen on the linked source widget before hiding, while getSource still
        // returns it.
        fullscreen.getSource()?.widget?.activateFullscreen(false)
        fullscreen.hide()
        if (fullscreen.getSource() != null) {
            fullscreen.releasePlayer()
        }
        onFullscreenToggle(false)
    }

    /**
     * Set the screen used to handle video playback.
     */
    open fun setVideoHandlingScreen(handlingScreen: IVideoHandlingScreen<*>) {
        // Calling this again with another screen adds this observer to that screen's lifecycle as
        // well.
        this.handlingScreen = handlingScreen
        getFullscreenView()?.setManager(this)
        getVideoMiniPlayer()?.setManager(this)
        handlingScreen.getPlayerLifecycle()?.addObserver(this)
    }

    override fun onCastActivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onCastActivated(playbackStatesSnapshot)
        handlingScreen?.onActivePlayerChanged()
    }

    override fun onContentPlay(hit: Hit) {
        super.onContentPlay(hit)
        // Reports a play hit with the video name to the stats utility.
        CnsStatUtilImpl.hitPlayVideo(hit.videoName)
    }

    /**
     * Called after switching between full screen and default video.
     * Contains logic for handling the current screen, but can be overriden.
     */
    open fun onFullscreenToggle(isFullscreen: Boolean) {
        // On entry the orientation is saved only when nothing is saved yet, so repeated entries
        // keep the first original value.
        if (isFullscreen) {
            hideSystemUI()
            handlingScreen
                ?.getActivity()
                ?.let { activity ->
                    if (originalOrientation == -1) {
                        originalOrientation = activity.requestedOrientation
                    }
                    activity.requestedOrientation = fullscreenOrientation
                }

            return
        }
        // When it's not fullscreen
        showSystemUI()
        handlingScreen
            ?.getActivity()
            ?.let { activity ->
                activity.requestedOrientation = originalOrientation
                originalOrientation = -1
            }
    }

    override fun onIsPlayingChange(isPlaying: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onIsPlayingChange(isPlaying, playbackStatesSnapshot)
        // Local playback that starts while no listed player is active is paused. With a null
        // handlingScreen the any check yields false, so playback is always paused.
        if (isPlaying && !playbackStatesSnapshot.isCasting()) {
            val isAnyPlayingInList = handlingScreen?.players?.any { isActivePlayer(it) } == true
            if (!isAnyPlayingInList) {
                playback.pause()
            }
            handlingScreen?.onActivePlayerChanged()
        }
    }

    override fun onPlaybackStateChange(state: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onPlaybackStateChange(state, playbackStatesSnapshot)
        // On idle the notification connection is dropped and the current media is set again at
        // position 0, unless casting.
        if (state == Player.STATE_IDLE) {
            playback.toggleNotificationPlayerConnection(false)
            if (!playbackStatesSnapshot.isCasting()) {
                val currentMedia = playback.currentMedia
                if (currentMedia != null) {
                    playback.setMedia(currentMedia, 0)
                }
            }
            handlingScreen?.onActivePlayerChanged()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // On resume, the notification and media session controls are reconnected.
            Lifecycle.Event.ON_RESUME -> {
                playback.toggleNotificationPlayerConnection(true)
                playback.toggleMediaSessionControls(true)
                handlingScreen?.onActivePlayerChanged()
            }
            Lifecycle.Event.ON_PAUSE -> {
                // While casting, leaving the screen neither pauses playback nor disconnects its
                // controls.
                if (!playback.playbackStates.isCasting()) {
                    playback.pause()
                    playback.toggleNotificationPlayerConnection(false)
                    playback.toggleMediaSessionControls(false)
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                // The listener is removed before stop and release, and the caches are emptied
                // afterwards.
                playback.listenersHolder.unregisterListener(this)
                playback.stop()
                playback.release()
                clearCache()
            }
            else -> {}
        }
    }

    open fun showSystemUI() {
        handlingScreen?.getActivity()?.let { activity ->
            val fullscreen = getFullscreenView() ?: return
            WindowInsetsControllerCompat(activity.window, fullscreen).show(WindowInsetsCompat.Type.systemBars())
            WindowInsetsControllerCompat(activity.window, fullscreen).systemBarsBehavior = originalSystemBarBehavior
        }
    }

    open fun hideSystemUI() {
        handlingScreen?.getActivity()?.let { activity ->
            val fullscreen = getFullscreenView() ?: return
            WindowInsetsControllerCompat(activity.window, fullscreen).hide(WindowInsetsCompat.Type.systemBars())
            val insetsController = WindowInsetsControllerCompat(activity.window, fullscreen)
            // The behavior is read before being forced to swipe, so showSystemUI can restore the
            // value that was in use before fullscreen.
            originalSystemBarBehavior = insetsController.systemBarsBehavior
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    open fun showFullscreen(playerHolder: IVideoPlayer) {
        // With no fullscreen view the method returns before onFullscreenToggle, so orientation and
        // bars stay unchanged.
        with(getFullscreenView() ?: return) {
            linkPlayer(playerHolder, true)
            show()
        }
        onFullscreenToggle(true)
    }

    open fun showMiniPlayer(playerHolder: IVideoPlayer) {
        with(getVideoMiniPlayer() ?: return) {
            // Unlike showFullscreen, this calls linkPlayer with only the player.
            linkPlayer(playerHolder)
            show()
        }
        onVideoMiniToggle(true)
    }
}
