/*
 * Receives media session commands and forwards each one to the service's playback manager, logging
 * every call under the service tag. While that manager is null, the calls on it do nothing. Media
 * button presses are intercepted only for seekable playback. There, next and previous become seek
 * or skip actions. Play requests that cannot be resolved fall back to replaying the last item.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.view.KeyEvent
import cz.obrirel.common.media.model.ISeekableModel
import cz.obrirel.common.media.service.MediaService
import kotlinx.coroutines.launch

internal class MediaSessionCallback(
    private val mediaService: MediaService,
) : MediaSessionCompat.Callback() {
    override fun onCustomAction(
        action: String?,
        extras: Bundle?,
    ) {
        Log.d(MediaService.TAG, "onCustomAction(action, extras) called with: action=$action")
        // A null action is ignored; any other string is passed on unchanged for the playback
        // manager to interpret.
        action?.let {
            mediaService.mediaPlaybackManager?.handleCustomAction(it)
        }
    }

    override fun onFastForward() {
        Log.d(MediaService.TAG, "onFastForward() called")
        mediaService.mediaPlaybackManager?.fastForward()
    }

    override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
        // Only intents carrying a KeyEvent extra are examined here; anything else, including a
        // null intent, goes straight to the base class.
        val keyEvent = mediaButtonEvent?.extras?.get(Intent.EXTRA_KEY_EVENT) as? KeyEvent
            ?: return super.onMediaButtonEvent(mediaButtonEvent)
        Log.d(MediaService.TAG, "onMediaButtonEvent() called with: keyEvent=$keyEvent")

        val playbackManager = mediaService.mediaPlaybackManager

        //Use next/previous buttons for seeking when the playback is seekable
        val isPlaybackSeekable = (playbackManager?.activePlayback is ISeekableModel)
        // Only ACTION_DOWN is handled, so one press acts once. The matching ACTION_UP, and any
        // event during non-seekable playback, reaches the base class instead.
        if (isPlaybackSeekable && keyEvent.action == KeyEvent.ACTION_DOWN) {
            val isLongPress = keyEvent.isLongPress
            val isAd = playbackManager?.isPlayingAd() == true
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_MEDIA_NEXT -> {
                    when {
                        // During an ad, next skips the ad whether or not it is a long press.
                        // Otherwise a long press skips the track and a short press fast-forwards.
                        isAd -> playbackManager?.skipAd()
                        isLongPress -> onSkipToNext()
                        else -> onFastForward()
                    }
                    return true
                }
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    when {
                        // Previous has no ad check: a long press skips back and a short press
                        // rewinds, even while an ad plays.
                        isLongPress -> onSkipToPrevious()
                        else -> onRewind()
                    }
                    return true
                }
            }
        }
        return super.onMediaButtonEvent(mediaButtonEvent)
    }

    override fun onPause() {
        Log.d(MediaService.TAG, "onPause() called")
        mediaService.mediaPlaybackManager?.pause()
    }

    override fun onPlay() {
        Log.d(MediaService.TAG, "onPlay() called")
        val playbackManager = mediaService.mediaPlaybackManager
        // A paused manager resumes and an inactive one replays the last item; an active, unpaused
        // one is left alone.
        when {
            playbackManager?.isPaused == true -> playbackManager.resume()
            playbackManager?.isPlaybackActive != true -> playbackManager?.playLast()
        }
    }

    override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        Log.d(MediaService.TAG, "onPlayFromMediaId(mediaId) called with: mediaId=$mediaId")
        val playbackManager = mediaService.mediaPlaybackManager
        // Without a media id there is nothing to look up, so the last item is replayed.
        if (mediaId == null) {
            playbackManager?.playLast()
            return
        }
        val parentId = extras?.getString("cz.obrirel.common.media.KEY_PLAYABLE_MEDIA_PARENT_ID")
        val dataLoader = mediaService.mediaBrowsingDataLoader
        if (dataLoader != null) {
            val model = dataLoader.getPlayableItemForParent(parentId, mediaId)
            val queue = dataLoader.getMediaQueueForParent(parentId)
            val context = dataLoader.getMediaPlaybackContextForParent(parentId)
            // The queue and context are loaded even when no model is found, and then discarded.
            if (model != null) {
                playbackManager?.play(model, queue, context, false)
                return
            } else {
                playbackManager?.playLast()
                return
            }
        }
        playbackManager?.playLast()
    }

    override fun onPlayFromSearch(query: String?, extras: Bundle?) {
        Log.d(MediaService.TAG, "onPlayFromSearch(query) called with: query=$query")

        // A null data provider counts as search enabled. Only an empty query, or an explicit false
        // from isSearchEnabled, falls back to playLast.
        if (query.isNullOrEmpty() || !(mediaService.mediaDataProvider?.isSearchEnabled() != false)) {
            mediaService.mediaPlaybackManager?.playLast()
            return
        }

        // The search runs on the service's coroutine scope, so this callback returns before any
        // result plays.
        mediaService.scope.launch(block = SearchPlaybackCoroutine(mediaService, query))
    }

    override fun onRewind() {
        Log.d(MediaService.TAG, "onRewind() called")
        mediaService.mediaPlaybackManager?.rewind()
    }

    override fun onSeekTo(pos: Long) {
        Log.d(MediaService.TAG, "onSeekTo(pos) called with: pos = $pos")
        mediaService.mediaPlaybackManager?.seekTo(pos)
    }

    override fun onSetPlaybackSpeed(speed: Float) {
        Log.d(MediaService.TAG, "onSetPlaybackSpeed(speed) called with: speed=$speed")
        mediaService.mediaPlaybackManager?.setPlaybackSpeed(speed)
    }

    override fun onSkipToNext() {
        Log.d(MediaService.TAG, "onSkipToNext() called")
        val mediaPlaybackManager = mediaService.mediaPlaybackManager
        // An ad in progress is skipped rather than moving to the next queue item.
        if (mediaPlaybackManager?.isPlayingAd() == true) {
            mediaPlaybackManager.skipAd()
        }
        else {
            mediaPlaybackManager?.skipToNext()
        }
    }

    override fun onSkipToPrevious() {
        Log.d(MediaService.TAG, "onSkipToPrevious() called")
        mediaService.mediaPlaybackManager?.skipToPrevious()
    }

    override fun onSkipToQueueItem(id: Long) {
        Log.d(MediaService.TAG, "onSkipToQueueItem(id) called with: id=$id")
        mediaService.mediaPlaybackManager?.skipToQueueItem(id)
    }

    override fun onStop() {
        Log.d(MediaService.TAG, "onStop() called")
        // Stop is carried out by pausing and rewinding to 0, not by releasing playback. A null
        // manager makes both checks false.
        with(mediaService.mediaPlaybackManager) {
            if (this?.isPlaying == true) {
                this.pause()
            }
            if (this?.isPlaybackActive == true) {
                this.seekTo(0)
            }
        }
    }
}
