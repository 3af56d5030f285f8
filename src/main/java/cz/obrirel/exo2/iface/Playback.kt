package cz.obrirel.exo2.iface

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.media3.common.C
import cz.obrirel.exo2.SznExo2

/**
 * The interface is responsible for the playback handling and state change notifications.
 */
interface Playback {

    /**
     * Holder of the playback listeners
     */
    val listenersHolder: ListenersHolder

    /**
     * Currently played media item.
     */
    val currentMedia: Media?

    /**
     * Cast context id, if cast feature is used.
     */
    val castContextId: String

    /**
     * PlaybackParameters
     */
    val playbackParameters: SznPlaybackParameters

    /**
     * PlayerWidget in which videos should be played
     */
    val playerWidget: PlayerWidget?

    /**
     * Reference to [AdActionHandler], implementation is free to choose
     */
    val adActionHandler : AdActionHandler?

    /** Returns true if the playback is muted */
    fun isMuted(): Boolean

    /**
     * Media session token of the Playback implementation, if any
     */
    val mediaSessionToken: Any?

    /**
     * Prepares the playback for the first start
     */
    fun prepare()

    /**
     * @param media media item to play
     * @param positionMs point in time to start at
     * @param playbackParameters playback parameters to use, if any
     */
    fun setMedia(
        media: Media,
        @SuppressLint("UnsafeOptInUsageError") positionMs: Long = C.TIME_UNSET,
        playbackParameters: SznPlaybackParameters? = null
    )

    /**
     * Start the playback
     */
    fun play()

    /**
     * Pause the playback
     */
    fun pause()

    /**
     * Stop the playback
     */
    fun stop()

    /**
     * Release the playback
     */
    fun release()

    /**
     * Enable/disable muting
     * @param enable True to enable muting
     */
    fun setMute(enable: Boolean)

    /**
     * User interaction - seek to position
     */
    fun seekTo(positionMs: Long)

    /**
     * User interaction - seek to default item position
     */
    fun seekToDefaultPosition()

    /**
     * User interaction - fast forward
     * @param step Time in milliseconds
     */
    fun fastForward(step: Long = SznExo2.Consts.TEN_SEC_MS)

    /**
     * User interaction - rewind
     *
     * @param step Time in milliseconds
     */
    fun rewind(step: Long = SznExo2.Consts.TEN_SEC_MS)

    /**
     * Start preview playback
     */
    fun startPreview()

    /**
     * Temporarily pause preview playback
     */
    fun pausePreview()

    /**
     * Finish preview playback
     */
    fun finishPreview()

    /**
     * Get current snapshot of playback states
     */
    val playbackStates: PlaybackStatesSnapshot

    /**
     * Set speed of 1x, 2x, ...
     */
    fun setPlaybackSpeed(speed: Float)

    /**
     * Change player preferred track languages
     */
    fun setTrackTypeFormat(trackTypeFormat: TrackTypeFormat)

    /**
     * Apply audio attributes on the player
     */
    fun applyAudioAttributes()

    /**
     * Toggle media session controls
     */
    fun toggleMediaSessionControls(enable: Boolean)

    /**
     * Perform saving of playback states
     */
    fun saveState()

    /**
     * Perform restoring of playback states
     */
    fun restoreState()

    /**
     * Saved playback state which could be used to obtain playback state
     */
    var savedState: Bundle?

    /**
     * Connect or disconnect the notification/lockscreen player.
     */
    fun toggleNotificationPlayerConnection(connect: Boolean)

    /**
     * Provide player view to the playback and show video in it
     *
     * For switching video views check out [switchView]
     */
    fun withView(view: PlayerWidget?)

    /**
     * Set view (without any controls) for debugging purposes.
     */
    fun withDebugView(view: TextView?)

    /**
     * When the playback is rendering to a [PlayerWidget] and needs to switch between them calls of
     * this method should preserve playing media
     *
     * For start video playback in first video widget, use [withView]
     */
    fun switchView(oldView: PlayerWidget?, newView: PlayerWidget?)

    /**
     * Call this when changing view needs to switch a media. For switching view without change of
     * the media consider using [switchView]
     */
    fun switchViewWithMedia(oldView: PlayerWidget?, newView: PlayerWidget?)

    /**
     * Activating cast takes effect only if a cast context is set up, see castContextId.
     */
    fun toggleCast(activate: Boolean)

    /**
     * The intent carries the data needed to open the cast session.
     */
    fun startCastSession(sessionIntent: Intent)

    /**
     * Ends the current cast session; playback state is read back through castState and isCasting.
     */
    fun endCastSession()
}
