/*
 * Declares how a media session gets its content intent and builds the bitmask of transport actions
 * it advertises, using playback state, queue neighbours, ad playback and seekability.
 */
package cz.obrirel.common.media.manager

import android.app.PendingIntent
import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat

interface IMediaSessionManager {

    fun getContentIntent(context: Context): PendingIntent

    /**
     * Example: paused, no ad, hasPrev true, hasNext false and not seekable gives PLAY, PLAY_PAUSE,
     * STOP, SKIP_TO_PREVIOUS and SET_PLAYBACK_SPEED.
     */
    fun getParcelStateAction(hasPrev: Boolean, hasNext: Boolean, isPlayingAd: Boolean, isSeekable: Boolean, playbackState: Int): Long {
        var actions = if ((playbackState == PlaybackStateCompat.STATE_PAUSED
                        || playbackState == PlaybackStateCompat.STATE_STOPPED
                        || playbackState == PlaybackStateCompat.STATE_ERROR)) {
            PlaybackStateCompat.ACTION_PLAY
        } else {
            PlaybackStateCompat.ACTION_PAUSE
        }
        actions = actions or PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP
        // While an ad plays, previous, seeking and speed changes are withheld, but skip to next is
        // still offered when hasNext is true.
        if (!isPlayingAd && hasPrev) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        if (hasNext) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        if (!isPlayingAd && isSeekable) {
            actions = actions or PlaybackStateCompat.ACTION_SEEK_TO
            actions = actions or PlaybackStateCompat.ACTION_REWIND
            actions = actions or PlaybackStateCompat.ACTION_FAST_FORWARD
        }
        if (!isPlayingAd) {
            actions = actions or PlaybackStateCompat.ACTION_SET_PLAYBACK_SPEED
        }

        return actions
    }
}
