/*
 * Turns media3 player callbacks into calls on every PlayerListener in the playback's listener
 * holder, most of them carrying the playbackStates snapshot read when the event arrives. A
 * runnable that reposts itself on a handler bound to the playback's player looper reports
 * position, buffered position and duration every TICK ms. It is started when playing begins, and
 * removed on each change of isPlaying and on an error. Advert starts go through reportAdvert,
 * which remembers the last advert in playingAd so each advert is announced once. A position jump
 * that leaves an advert clears that memory and reports the advert as skipped or finished.
 */
package cz.obrirel.exo2.model

import android.os.Handler
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.TrackTypeFormat

/**
 * Hands the player's events on to the [PlayerListener]s of the playback, each with a snapshot of
 * the playback states: playback and loading changes, tracks, advert starts and ends, and every
 * [TICK] ms while playing the position, buffered position and duration.
 */
@UnstableApi
internal class DefaultSznExo2PlayerListener(private val playback: SznExo2Playback) : Player.Listener {

    companion object {
        /** Interval of the position updates in ms. */
        const val TICK: Long = 1000L
    }

    /**
     * Lazy, so playerAppLooper is read only when the tick is first posted or removed.
     */
    private val handler by lazy { Handler(playback.playerAppLooper) }

    /** The advert (group, index) last reported as playing, null while content plays. */
    private var playingAd: Pair<Int, Int>? = null

    /**
     * Each run reports and then reposts itself TICK ms later, so it keeps going until
     * removeCallbacks takes it off the queue.
     */
    private val tick = object : Runnable {
        override fun run() {
            val states = playback.playbackStates
            listeners { it.onPositionBufferedDurationChange(states.positionMs, states.bufferedMs, states.durationMs, states) }
            handler.postDelayed(this, TICK)
        }
    }

    /**
     * Inline, so each lambda passed here runs as a plain loop over the holder's current listeners.
     */
    private inline fun listeners(action: (PlayerListener) -> Unit) = playback.listenersHolder.listeners.forEach(action)

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val states = playback.playbackStates
        listeners { it.onIsPlayingChange(isPlaying, states) }
        // Removing before any post keeps a repeated isPlaying=true from queueing two ticks and
        // doubling the update rate; when play stops it ends the updates.
        handler.removeCallbacks(tick)
        if (isPlaying) {
            // The advert is announced before onPlaybackResumed, so listeners know an advert is on
            // when resume arrives.
            reportAdvert()
            playback.startPreview()
            listeners { it.onPlaybackResumed(states) }
            // post runs the first tick at once, so the position is reported immediately and then
            // every TICK ms.
            handler.post(tick)
        } else if (!states.playWhenReady) {
            // Only a stop with playWhenReady false counts as a pause; isPlaying turning false
            // while playWhenReady stays true, as in buffering, sends no onPlaybackPaused.
            listeners { it.onPlaybackPaused(states) }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        val states = playback.playbackStates
        listeners { it.onPlaybackStateChange(playbackState, states) }
        if (playbackState == Player.STATE_READY) {
            // READY prepares the VAST holder and announces an advert that is already current; the
            // playingAd check in reportAdvert stops a second report when onIsPlayingChanged also
            // calls it.
            playback.prepareVastHolder()
            reportAdvert()
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        val states = playback.playbackStates
        listeners { it.onPlayWhenReadyChange(playWhenReady, reason, states) }
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        val states = playback.playbackStates
        listeners { it.onIsLoadingChanged(isLoading, states) }
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        val states = playback.playbackStates
        listeners { it.onTimelineChanged(reason, states) }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // With no current media in the playback nothing is sent, even if the player passed a
        // mediaItem.
        val media = playback.currentMedia ?: return
        listeners { it.onMediaTransition(media, reason) }
    }

    override fun onTracksChanged(tracks: Tracks) {
        val states = playback.playbackStates
        // Each of the three types is reported, with an empty list when no group of that type
        // exists, so a type that vanishes reaches listeners as empty.
        for (trackType in intArrayOf(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT)) {
            val formats = ArrayList<TrackTypeFormat>()
            tracks.groups.filter { it.type == trackType }.forEach { group ->
                for (i in 0 until group.length) {
                    if (group.isTrackSupported(i)) {
                        formats += SznExo2.Factory.convertFormatTrackTypeFormat(trackType, group.getTrackFormat(i), false)
                    }
                }
            }
            listeners { it.onTracksChanged(trackType, formats, states) }
        }
    }

    /**
     * Leaving an advert ends it: skipped when the user moved on, finished otherwise.
     */
    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        val wasAd = oldPosition.adGroupIndex != C.INDEX_UNSET
        val isAd = newPosition.adGroupIndex != C.INDEX_UNSET
        // Example: advert (0,0) moving to (0,1), or advert (0,1) moving back to content, ends the
        // old advert; a seek inside the same advert ends nothing.
        if (wasAd && (!isAd || oldPosition.adGroupIndex != newPosition.adGroupIndex || oldPosition.adIndexInAdGroup != newPosition.adIndexInAdGroup)) {
            val states = playback.playbackStates
            playingAd = null
            // A user skip reports onAdSkipped; any other reason, such as playback reaching the
            // advert's end, reports onAdFinished.
            if (reason == Player.DISCONTINUITY_REASON_SKIP) listeners { it.onAdSkipped(states) }
            else listeners { it.onAdFinished(states) }
        }
        if (isAd) reportAdvert()
    }

    /**
     * Reports the advert now playing, once per advert.
     */
    private fun reportAdvert() {
        val states = playback.playbackStates
        if (!states.isPlayingAd) return
        val ad = states.adGroupIndex to states.adIndexInAdGroup
        // Pairs compare by value, so a second call for the same group and index returns without
        // reporting again.
        if (ad == playingAd) return
        playingAd = ad
        listeners { it.onAdPlaying(states.adType, states) }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        listeners { it.onPlaybackSpeedChange(playbackParameters.speed) }
    }

    override fun onCues(cueGroup: CueGroup) {
        listeners { it.onCues(cueGroup) }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        listeners { it.onVideoSizeChanged(videoSize.width, videoSize.height) }
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        listeners { it.onSurfaceSizeChanged(width, height) }
    }

    override fun onVolumeChanged(volume: Float) {
        val states = playback.playbackStates
        listeners { it.onVolumeChanged(volume) }
        // Every volume change also reports mute state: 0f as muted, any other volume as unmuted.
        listeners { it.onAudioMuteChange(volume == 0f, states) }
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        listeners { it.onAudioSessionIdChanged(audioSessionId) }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Stops the position updates, since no isPlaying change is relied on to remove the tick
        // after a failure.
        handler.removeCallbacks(tick)
        listeners { it.onError(error.errorCode, error) }
    }
}
