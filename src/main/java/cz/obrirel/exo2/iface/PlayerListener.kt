package cz.obrirel.exo2.iface

import android.annotation.SuppressLint
import android.app.Notification
import android.util.Log

import androidx.media3.common.text.CueGroup

import cz.obrirel.exo2.model.DefaultSznExo2MediaPreview
import cz.obrirel.exo2.model.ad.SznExo2AdGroup

/**
 * Every callback has a default body that only logs when isPrintIntoLogcat is set, so an
 * implementer can override just the events it cares about and inherit quiet no-ops for the rest.
 */
@SuppressLint("UnsafeOptInUsageError")
interface PlayerListener : Listener {

    /**
     * Called when the player is paused in the user interface. Only use this for notifying UI changes, for playback control listen to
     * [onIsPlayingChange].
     *
     * @param playbackStatesSnapshot A [PlaybackStatesSnapshot] representing the current delayed state of the player
     */
    fun onPlaybackPaused(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onPlaybackPaused() called with: playbackStates = $playbackStatesSnapshot")
    }

    /**
     * Called when the player is unpaused in the user interface. Only use this for notifying UI changes, for playback control listen to
     * [onIsPlayingChange].
     *
     * @param playbackStatesSnapshot A [PlaybackStatesSnapshot] representing the current delayed state of the player
     */
    fun onPlaybackResumed(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onPlaybackResumed() called with: playbackStates = $playbackStatesSnapshot")
    }

    /**
     * Called when the state of the player changes.
     *
     * @param state     The new [state][SznExo2.Types.PlaybackState].
     * @param playbackStatesSnapshot A [PlaybackStatesSnapshot] representing the current delayed state of the player.
     */
    fun onPlaybackStateChange(state: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) {
            // The numbers here are matched by hand to build log text only, so if the PlaybackState
            // constants are ever renumbered this mapping must change with them or the log will
            // show the wrong name or "Unknown state".
            val stateName = when (state) {
                1    -> "SznExo2.Types.PLAYBACK_STATE_IDLE"
                2    -> "SznExo2.Types.PLAYBACK_STATE_BUFFERING"
                3    -> "SznExo2.Types.PLAYBACK_STATE_READY"
                4    -> "SznExo2.Types.PLAYBACK_STATE_ENDED"
                else -> "Unknown state = $state"
            }
            Log.d(logTag, "onPlaybackStateChange() called with: state = $stateName, playbackStates = $playbackStatesSnapshot")
        }
    }

    /**
     * Called when the state of the player changes.
     *
     * @param playWhenReady Whether the player will start playing the media if ready.
     * @param reason        The [reason][SznExo2.Types.PlayWhenReadyChangeReason] of the play when ready change.
     * @param playbackStatesSnapshot A [PlaybackStatesSnapshot] representing the current delayed state of the player.
     */
    fun onPlayWhenReadyChange(playWhenReady: Boolean, reason: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) {
            // Codes 1 to 5 are mapped to names only for the log line; any other value is still
            // passed through and logged as unknown rather than rejected.
            val reasonText = when (reason) {
                1 -> "SznExo2.Types.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST"
                2 -> "SznExo2.Types.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS"
                3 -> "SznExo2.Types.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY"
                4 -> "SznExo2.Types.PLAY_WHEN_READY_CHANGE_REASON_REMOTE"
                5 -> "SznExo2.Types.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM"
                else -> "Unknown PlayWhenReadyChangeReason = $reason"
            }
            Log.d(logTag, "onPlayWhenReadyChange() called with: playWhenReady = $playWhenReady, reason = $reasonText, playbackStates = $playbackStatesSnapshot")
        }
    }

    /**
     * Called when the player starts playing and stops playing.
     *
     * @param isPlaying     Whether the player is currently playing.
     *
     * @param playbackStatesSnapshot A [PlaybackStatesSnapshot] representing the current delayed state of the player
     */
    fun onIsPlayingChange(isPlaying: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onIsPlayingChange() called with: isPlaying = $isPlaying, playbackStates = $playbackStatesSnapshot")
    }

    /**
     * Called when the player starts loading or stops loading a media item.
     *
     * @param isLoading Whether the player is currently loading.
     * @param playbackStatesSnapshot A [PlaybackStatesSnapshot] representing the current delayed state of the player.
     */
    fun onIsLoadingChanged(isLoading: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        // Unlike most callbacks that take a snapshot, this log line leaves the snapshot out and
        // prints only isLoading.
        if (isPrintIntoLogcat) Log.d(logTag, "onIsLoadingChanged() called with: isLoading = $isLoading")
    }

    /**
     * Called when the player starts a media item.
     *
     * @param media              The [Media] which is being played.
     * @param reason                The [reason][SznExo2.Types.TransitionReason] for the media item transition.
     *
     */
    fun onMediaTransition(media: Media, reason: Int) {
        if (isPrintIntoLogcat) {
            // Transition reasons start at 0, unlike playback states and play-when-ready reasons,
            // which start at 1, so a value of 0 here is a valid repeat and not an unset code.
            val reasonText = when (reason) {
                0 -> "SznExo2.Types.TRANSITION_REASON_REPEAT"
                1 -> "SznExo2.Types.TRANSITION_REASON_AUTO"
                2 -> "SznExo2.Types.TRANSITION_REASON_SEEK"
                3 -> "SznExo2.Types.TRANSITION_REASON_PLAYLIST_CHANGED"
                else -> "Unknown transition reason = $reason"
            }
            Log.d(logTag, "onMediaTransition() called with: media = $media, reason = $reasonText")
        }
    }

    /**
     * Called when the player's timeline has been refreshed.
     *
     * @param reason    The [reason][SznExo2.Types.TimelineChangeReason] for the timeline change.
     * @param playbackStatesSnapshot A [PlaybackStatesSnapshot] representing the current delayed state of the player.
     */
    fun onTimelineChanged(reason: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) {
            // Only 0 and 1 have names here; any other timeline reason is logged with its raw
            // number.
            val reasonText = when (reason) {
                0 -> "SznExo2.Types.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED"
                1 -> "SznExo2.Types.TIMELINE_CHANGE_REASON_SOURCE_UPDATE"
                else -> "Unknown TimelineChangeReason = $reason"
            }
            Log.d(logTag, "onTimelineChanged() called with: reason = $reasonText, playbackStates = $playbackStatesSnapshot")
        }
    }

    /**
     * Called when the available or selected tracks change.
     *
     * @param formats   List of all formats provided from prepared tracks
     * @param playbackStatesSnapshot A [PlaybackStatesSnapshot] representing the current delayed state of the player.
     */
    fun onTracksChanged(trackType: Int, formats: Collection<TrackTypeFormat>, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        // The whole formats collection is rendered into the message, so the line grows with the
        // number of formats.
        if (isPrintIntoLogcat) Log.d(logTag, "onTracksChanged() called with: trackType = $trackType, formats = $formats")
    }

    /**
     * Called when the available or selected track changes only for certain track type
     * @param trackTypeFormat   Changed track type
     * @param playbackStatesSnapshot A [PlaybackStatesSnapshot] representing the current delayed state of the player.
     */
    fun onTrackTypeFormatChange(trackTypeFormat: TrackTypeFormat, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onTrackTypeFormatChange() called with: trackTypeFormat = $trackTypeFormat")
    }

    /**
     * Called when the player's current playback parameters change.
     *
     * @param speed   The playback speed.
     */
    fun onPlaybackSpeedChange(speed: Float) {
        if (isPrintIntoLogcat) Log.d(logTag, "onPlaybackSpeedChange() called with: speed = $speed")
    }

    /**
     * Called when position or buffered position or duration has changed.
     *
     * @param positionMs The playback position, in milliseconds.
     * @param bufferedMs The buffered position, in milliseconds.
     * @param durationMs The duration of the current content, in milliseconds.
     * @param playbackStatesSnapshot A [PlaybackStatesSnapshot] representing the current delayed state of the player.
     */
    fun onPositionBufferedDurationChange(positionMs: Long, bufferedMs: Long, durationMs: Long, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) {
            // This may fire on every position, buffered or duration update, so with logging
            // enabled it can produce a high volume of log lines.
            Log.d(logTag, "onPositionBufferedDurationChange() called with: positionMs = $positionMs, bufferedMs = $bufferedMs, durationMs = $durationMs")
        }
    }

    fun onAdsLoaded(ads: Collection<AdHolder>, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        // Only the count of ads is logged, not their contents, so an empty collection logs "0
        // ads".
        if (isPrintIntoLogcat) Log.d(logTag, "onAdsLoaded() called with ${ads.size} ads")
    }

    fun onAdPlaying(adType: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) {
            // Ad types 1 to 3 map to preroll, midroll and postroll; any other value falls into the
            // unknown branch and is only logged, so callers get no validation of adType from this
            // default.
            val adTypeName = when (adType) {
                1 -> "SznExo2.Types.AD_TYPE_PREROLL"
                2 -> "SznExo2.Types.AD_TYPE_MIDROLL"
                3 -> "SznExo2.Types.AD_TYPE_POSTROLL"
                else -> "Unknown adType = $adType"
            }
            Log.d(logTag, "onAdPlaying() called with: adType = $adTypeName")
        }
    }

    fun onAdGroupMissed(group: SznExo2AdGroup) {
        if (isPrintIntoLogcat) Log.d(logTag, "onAdGroupMissed called")
    }

    fun onAdFinished(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onAdFinished() called")
    }

    fun onCues(cueGroup: CueGroup) {
        // Only the number of cues is logged; an empty cue group logs 0.
        if (isPrintIntoLogcat) Log.d(logTag, "onCues() called with ${cueGroup.cues.size} cues")
    }

    fun onPrepareNativeAdverts(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onPrepareNativeAdverts() called")
    }

    fun onContentPlay(hit: Hit) {
        if (isPrintIntoLogcat) Log.d(logTag, "onContentPlay() called with: hit = $hit")
    }

    fun onContentPart(hit: Hit) {
        if (isPrintIntoLogcat) Log.d(logTag, "onContentPart() called with: hit = $hit")
    }

    fun onContentFinish(hit: Hit) {
        if (isPrintIntoLogcat) Log.d(logTag, "onContentFinish() called with: hit = $hit")
    }

    fun onMrEggPlay(hit: Hit) {
        if (isPrintIntoLogcat) Log.d(logTag, "onMrEggPlay() called with: hit = $hit")
    }

    fun onMrEggPart(hit: Hit) {
        if (isPrintIntoLogcat) Log.d(logTag, "onMrEggPart() called with: hit = $hit")
    }

    fun onMrEggFinish(hit: Hit) {
        if (isPrintIntoLogcat) Log.d(logTag, "onMrEggFinish() called with: hit = $hit")
    }

    fun onAdClicked(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onAdClicked() called")
    }

    fun onAdSkipped(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onAdSkipped() called")
    }

    fun onSurfaceSizeChanged(width: Int, height: Int) {
        if (isPrintIntoLogcat) Log.d(logTag, "onSurfaceSizeChanged() called with: width = $width, height = $height")
    }

    fun onVideoSizeChanged(width: Int, height: Int) {
        if (isPrintIntoLogcat) Log.d(logTag, "onVideoSizeChanged() called with: width = $width, height = $height")
    }

    fun onCastSessionAvailable() {
        if (isPrintIntoLogcat) Log.d(logTag, "onCastSessionAvailable() called")
    }

    fun onCastActivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onCastActivated() called")
    }

    fun onCastSessionUnavailable() {
        if (isPrintIntoLogcat) Log.d(logTag, "onCastSessionUnavailable() called")
    }

    fun onCastDeactivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onCastDeactivated() called")
    }

    /**
     * recoverable defaults to false, so a caller that omits it reports the error as not
     * recoverable; the default log line does not include this flag.
     */
    fun onError(errorCode: Int, exception: Exception, recoverable: Boolean = false) {
        if (isPrintIntoLogcat) Log.d(logTag, "onError() called with: errorCode = $errorCode, exception = $exception")
    }

    fun onVolumeChanged(volume: Float) {
        if (isPrintIntoLogcat) Log.d(logTag, "onVolumeChanged() called with: volume = $volume")
    }

    fun onAudioMuteChange(mute: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        if (isPrintIntoLogcat) Log.d(logTag, "onAudioMuteChange() called with: mute = $mute")
    }

    fun onAudioSessionIdChanged(audioSessionId: Int) {
        if (isPrintIntoLogcat) Log.d(logTag, "onAudioSessionIdChanged() called with: audioSessionId = $audioSessionId")
    }

    fun onPreviewChanged(preview: DefaultSznExo2MediaPreview?) {
        // preview is nullable and only its state is logged through a safe call, so a null preview
        // logs "preview = null".
        if (isPrintIntoLogcat) Log.d(logTag, "onPreviewChanged() called with: preview = ${preview?.state}")
    }

    fun onSpriteSheetPreviewsChanged(previews: SpriteSheetPreviews?) {
        // With logging enabled this default does nothing at all, so sprite sheet preview changes,
        // including null, produce no log line unless the method is overridden.
        if (isPrintIntoLogcat) {

        }
    }

    fun onPreviewStarted() {
        if (isPrintIntoLogcat) Log.d(logTag, "onPreviewStarted() called")
    }

    fun onPreviewPaused() {
        if (isPrintIntoLogcat) Log.d(logTag, "onPreviewPaused() called")
    }

    fun onPreviewFinished() {
        if (isPrintIntoLogcat) Log.d(logTag, "onPreviewFinished() called")
    }

    fun onNotificationPosted(notificationId: Int, notification: Notification?, ongoing: Boolean) {
        // The notification object itself is nullable and is not logged; only its id and the
        // ongoing flag appear.
        if (isPrintIntoLogcat) Log.d(logTag, "onNotificationPosted() called with: notificationId = $notificationId, ongoing = $ongoing")
    }

    fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        if (isPrintIntoLogcat) Log.d(logTag, "onNotificationCancelled() called with: notificationId = $notificationId, dismissedByUser = $dismissedByUser")
    }
}
