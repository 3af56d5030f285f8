/*
 * Tracks playback of the current media from analytics callbacks and sends play, part and finished
 * hits to every registered listener. onIsPlayingChanged drives most of it: an item's first start
 * sends play and records the session start, every start records where the part began, and every
 * stop sends part with the distance played since. onPlaybackStateChanged sends finished at the end
 * and marks later playback as a replay. onMediaItemTransition resets the start flag and, for
 * automatic or repeat transitions while playing, calls onIsPlayingChanged again so the next item
 * gets its own play hit. Each hit goes to the advert or content callbacks by whether an ad is
 * playing at send time.
 */
package cz.obrirel.exo2.model

import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.Hit

/**
 * Turns the player's analytics events into the viewing hits of the current media: "play" when its
 * playback starts, "part" with the length watched whenever it stops, "finished" at its end. Hits of
 * adverts go to the onMrEgg* callbacks, those of the content to the onContent* ones.
 */
@UnstableApi
internal class DefaultSznExo2PlayerAnalyticsListener(private val playback: SznExo2Playback) : AnalyticsListener {

    /**
     * True from an item's play hit until its end or a media item transition; part and finished
     * hits are sent only while it is set.
     */
    private var started = false
    private var playing = false
    /**
     * Set after an end and cleared when moving to another item; a repeat transition leaves it as
     * it is.
     */
    private var replay = false
    /**
     * Position where the current part began: a start at 30000 and a stop at 45000 give a part of
     * 15000.
     */
    private var partStartMs = 0L
    private var sessionStartMs = 0L
    private var previousId: String? = null
    private var quality = ""

    /**
     * Takes a snapshot of the playback state at send time; play and finished hits leave partMs
     * unset, and the session length counts from the item's first play.
     */
    private fun hit(action: String, partMs: Long = androidx.media3.common.C.TIME_UNSET): Hit =
        DefaultSznExo2Hit(
            action = action,
            durationMs = playback.durationMs,
            rawPartMs = partMs,
            quality = quality,
            rawTimeMs = playback.positionMs,
            fullscreen = playback.playerWidget?.isFullscreenActivated() ?: false,
            live = playback.isLive,
            replay = replay,
            analytics = playback.currentMedia?.analytics,
            previousId = previousId,
            playbackSessionLength = SystemClock.elapsedRealtime() - sessionStartMs,
        )

    private inline fun send(crossinline content: (cz.obrirel.exo2.iface.PlayerListener, Hit) -> Unit,
                            crossinline advert: (cz.obrirel.exo2.iface.PlayerListener, Hit) -> Unit, hit: Hit) {
        // The ad flag is read once, so every listener gets the same kind of callback for one hit.
        val isAd = playback.isPlayingAd
        playback.listenersHolder.listeners.forEach { if (isAd) advert(it, hit) else content(it, hit) }
    }

    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        playing = isPlaying
        if (isPlaying) {
            if (!started) {
                started = true
                sessionStartMs = SystemClock.elapsedRealtime()
                send({ l, h -> l.onContentPlay(h) }, { l, h -> l.onMrEggPlay(h) }, hit("play"))
            }
            // Set on every start, resumes included, so each part covers only the last unbroken
            // stretch of playing.
            partStartMs = playback.positionMs
        } else if (started) {
            send({ l, h -> l.onContentPart(h) }, { l, h -> l.onMrEggPart(h) }, hit("part", playback.positionMs - partStartMs))
        }
    }

    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
        if (state == Player.STATE_ENDED && started) {
            send({ l, h -> l.onContentFinish(h) }, { l, h -> l.onMrEggFinish(h) }, hit("finished"))
            started = false
            replay = true
        }
    }

    override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        // Only a move to the next item or a repeat ends a part here; the moves into and out of an
        // advert within the item (ad group index set) are no media item transition.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION && started && playing &&
            oldPosition.adGroupIndex == C.INDEX_UNSET && newPosition.adGroupIndex == C.INDEX_UNSET) {
            // oldPosition is used because the current position already belongs to the next item.
            send({ l, h -> l.onContentPart(h) }, { l, h -> l.onMrEggPart(h) }, hit("part", oldPosition.positionMs - partStartMs))
        }
    }

    override fun onMediaItemTransition(eventTime: AnalyticsListener.EventTime, mediaItem: MediaItem?, reason: Int) {
        // Only a move to another item records the outgoing item's videoId as previous and clears
        // replay; a repeat keeps both.
        if (reason != Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
            previousId = playback.currentMedia?.analytics?.videoId
            replay = false
        }
        started = false
        // A paused or user-driven transition gets its play hit later, when onIsPlayingChanged
        // reports playing.
        if (playing && (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO || reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT)) {
            onIsPlayingChanged(eventTime, true)
        }
    }

    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        // A height of 720 gives "720p"; an unknown height (Format.NO_VALUE is negative) gives an
        // empty quality.
        quality = if (format.height > 0) "${format.height}p" else ""
    }
}
