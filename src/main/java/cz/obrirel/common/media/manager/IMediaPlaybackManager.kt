package cz.obrirel.common.media.manager

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import cz.obrirel.common.R
import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.controls.IMediaPlaybackListener
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.offline.IMediaDownload
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.online.IOnlineHandlerCallback
import cz.obrirel.common.media.online.IOnlineMediaRequest
import cz.obrirel.common.media.online.OnlineTtsUpdateHandler
import cz.obrirel.common.tts.ITtsEnabledAdapter
import kotlin.annotation.AnnotationRetention

/**
 * Interface to encapsulate public methods of [MediaPlaybackManager].
 */
interface IMediaPlaybackManager: IMediaPlayback, IMediaDownload, IMediaSessionToken, IOnlineHandlerCallback {

    /**
     * Source of media for queue / playlist operations, see [IMediaPlaybackContext]
     */
    val playbackContext: IMediaPlaybackContext?

    /**
     * Listeners for playback states (play, pause, error, metadata etc.)
     */
    fun addListener(listener: IMediaPlaybackListener)

    fun removeListener(listener: IMediaPlaybackListener)

    fun getListeners(): List<IMediaPlaybackListener>

    /**
     * Controllers for UI views (mini players, plus UI components)
     */
    fun clearControllers()

    fun getControllers(): List<IMediaControl>


    /**
     * Play / Pause.
     */
    val isPlaying: Boolean
    /**
     * True when the state is either playing or paused, so a paused item still counts as the
     * current one. Overriding isPlaying or isPaused changes this value too.
     */
    val isPlayingOrPaused: Boolean
        get() = isPlaying || isPaused

    fun isPlayingOrPaused(mediaId: String?): Boolean

    /**
     * High latency network requests.
     */
    fun createOnlineNotificationChannelIfNeeded(context: Context)

    val onlineHandler: OnlineTtsUpdateHandler?

    /**
     * Seeking flag.
     */
    val isSeeking: Boolean

    /**
     * Repeating current queue.
     */
    val isQueuePlayingOnRepeat: Boolean

    /**
     * Adds loading to playing or paused, so a media item still being prepared counts as active
     * even before any sound is heard.
     */
    val isPlaybackActive: Boolean
        get() = isPlayingOrPaused || isLoading

    val isPaused: Boolean
    val isStopped: Boolean
    val isLoading: Boolean
    val isError: Boolean
    val isSkipping: Boolean

    val playbackSpeed: Float

    /**
     * Available playback speeds.
     * Defined by receiver.
     */
    val availablePlaybackSpeeds: List<Float>

    /**
     * Current playback state.
     */
    val playbackState: PlaybackStateCompat

    fun setActiveTtsAdapter(adapter: ITtsEnabledAdapter?)

    /**
     * Current active playback, can be currently playing, loading or paused.
     * If no current playback, active playback is null.
     */
    val activePlayback: IBaseMediaModel?

    /**
     * Get last started playback model.
     */
    val lastPlayedMedia: IBaseMediaModel?

    /**
     * Flag indicating that WIFI connection is required to download media
     */
    val isDownloadWifiOnly: Boolean

    /**
     * Downloaded media, downloads, user playlist and current queue.
     */
    val downloadedMediaList: List<IDownloadableMediaModel>
    val downloadsList: List<MediaDownloadWrap>
    val userPlaylist: List<IBaseMediaModel>
    val queue: List<IBaseMediaModel>

    /**
     * Convenience method to access the playback queue.
     * Callers should NOT modify the playlist directly.
     * Cursor can be the instance of current active playback media.
     * @return next media in queue, NULL if done
     */
    fun getNextInQueue(cursor: IBaseMediaModel? = null): IBaseMediaModel?

    /**
     * Convenience method to access the playback queue.
     * Callers should NOT modify the playlist directly.
     * Cursor can be the instance of current active playback media.
     * @return previous media in queue, NULL if done
     */

    fun getPreviousInQueue(cursor: IBaseMediaModel? = null): IBaseMediaModel?

    /**
     * Check the current playlist to see if the provided media is present at any position
     */
    fun isInUserPlaylist(media: IBaseMediaModel): Boolean

    /**
     * Online Data Saver Mode.
     */
    fun isDataSaverEnabled(): Boolean

    /**
     * Set or unset flag, that the current queue should be played on repeat
     */
    fun setPlayCurrentQueueOnRepeat(repeatQueue: Boolean)

    /**
     * Prepares queue and load / add the first media item for playback
     *
     * @param model                 media to play
     * @param mediaQueue            complete media list
     * @param playbackContext       controlling various behaviours of playback, see [IMediaPlaybackContext]
     * @param repeatQueue           start current queue over again once done
     * @param overrideStartPosition provide initial start position for media
     */
    fun play(model: IBaseMediaModel,
             mediaQueue: List<IBaseMediaModel>?,
             playbackContext: IMediaPlaybackContext,
             repeatQueue: Boolean,
             overrideStartPosition: Long? = null)

    /**
     * Clears queue and initialize new playlist by queue parameters, does not start playback!
     * @param mediaList              container of media data
     * @param playbackContext        controlling various behaviours of playback
     * @param repeatQueue            start current queue over again once done
     */
    fun setQueue(mediaList: List<IBaseMediaModel>?,
                 playbackContext: IMediaPlaybackContext,
                 repeatQueue: Boolean)

    /**
     * Add [model] to the current queue
     */
    fun addToQueue(model: IBaseMediaModel)

    /**
     * Remove [model] from the current queue
     */
    fun removeFromQueue(model: IBaseMediaModel)

    fun deleteQueue()

    fun changeQueuePosition(oldPosition: Int, newPosition: Int)

    /**
     * Skips to the previous media in queue relative to [cursor]
     */
    fun skipToPrevious(cursor: IBaseMediaModel? = null)

    /**
     * Skips to the next media in queue relative to [cursor]
     */
    fun skipToNext(cursor: IBaseMediaModel? = null)

    /**
     * Add [model] to the playlist
     */
    fun addToPlaylist(model: IBaseMediaModel)

    /**
     * Remove [model] from the playlist
     */
    fun removeFromPlaylist(model: IBaseMediaModel)

    fun deletePlaylist()

    fun changePlaylistPosition(oldPosition: Int, newPosition: Int)

    fun changeDownloadsPosition(oldPosition: Int, newPosition: Int)

    /**
     * Pause the current playback.
     */
    override fun pause() {
       // Resolves the no-argument pause inherited from IMediaPlayback to the overload with
       // keepInForeground set to false, so that a plain pause never asks to stay in the
       // foreground.
       pause(false)
    }

    /**
     * Callers that must keep the foreground notification while paused pass true; the default
     * matches the no-argument pause above.
     */
    fun pause(keepInForeground: Boolean = false)

    fun playLast()

    /**
     * Queue a quick snippet of text.
     */
    fun quickTTS(text: String)

    fun setPlaylistAutoRemove(value: Boolean)

    val playbackType: IMediaManager.PlaybackType

    fun getLinkedMini(context: Context): MediaMiniPlayer?

    fun isActiveOnline(id: String?): Boolean

    fun startOnline(request: IOnlineMediaRequest?)

    fun notifyUserChanged(userId: String? = null)

    /**
     * Media playback error codes.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(MEDIA_ERROR_UNKNOWN,
            MEDIA_ERROR_NETWORK,
            MEDIA_ERROR_PODCAST_NOT_AVAILABLE,
            MEDIA_ERROR_PODCAST_PLAYER,
            MEDIA_ERROR_TTS_PLAYER,
            MEDIA_ERROR_TTS_LANGUAGE_NOT_SUPPORTED,
            MEDIA_ERROR_TTS_PREPARE,
            MEDIA_ERROR_TTS_BUSY,
            MEDIA_ERROR_TTS_AUDIO_FOCUS,
            MEDIA_ERROR_LOW_VOLUME,
            MEDIA_ONLINE_REQUEST)
    /**
     * Source-only IntDef over the playback error codes. MEDIA_ONLINE_REQUEST is shared with
     * MediaDownloadError, so the value 10 must stay distinct from every code in both sets.
     */
    annotation class MediaPlaybackError {
        companion object {
            /**
             * Maps a playback error code to a user-facing string resource. Unknown and podcast
             * player errors share one message, as do TTS player and TTS prepare errors. Any code
             * outside the list returns 0, so callers must check for 0 before resolving the string.
             */
            @StringRes
            fun getErrorMessageRes(errorCode: Int): Int {
                return when (errorCode) {
                    MEDIA_ERROR_UNKNOWN,
                    MEDIA_ERROR_PODCAST_PLAYER -> R.string.error_media_playback
                    MEDIA_ERROR_NETWORK -> R.string.error_media_no_connection
                    MEDIA_ERROR_PODCAST_NOT_AVAILABLE -> R.string.error_podcast_unavailable
                    MEDIA_ERROR_TTS_PLAYER,
                    MEDIA_ERROR_TTS_PREPARE -> R.string.tts_fail
                    MEDIA_ERROR_TTS_LANGUAGE_NOT_SUPPORTED -> R.string.tts_fail_Lang_not_supported
                    MEDIA_ERROR_TTS_BUSY -> R.string.error_tts_busy_media_playback
                    MEDIA_ERROR_TTS_AUDIO_FOCUS -> R.string.error_tts_audio_focus
                    MEDIA_ERROR_LOW_VOLUME -> R.string.error_muted_audio
                    MEDIA_ONLINE_REQUEST -> R.string.error_online_request
                    else -> 0
                }
            }
        }
    }

    /**
     * Carries no IntDef, so nothing restricts its values to the MEDIA_AD_TYPE constants below.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class MediaAdType

    /**
     * Restricts media type values to 1, 2 and 3 as defined in the companion object.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(MEDIA_TYPE_PODCAST, MEDIA_TYPE_TTS, MEDIA_TYPE_TTS_BROADCAST)
    annotation class MediaType

    /**
     * The download error codes overlap the playback error codes numerically (both start at 0), so
     * a code is only meaningful together with the annotation or mapper it was meant for.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(MEDIA_DOWNLOAD_ERROR_PODCAST_SPL, MEDIA_DOWNLOAD_ERROR_PREPARE, MEDIA_DOWNLOAD_ERROR_PODCAST_FAILED, MEDIA_DOWNLOAD_ERROR_PODCAST_RESUME, MEDIA_DOWNLOAD_ERROR_NETWORK, MEDIA_DOWNLOAD_ERROR_UNMETERED_NETWORK_UNAVAILABLE, MEDIA_ONLINE_REQUEST)
    annotation class MediaDownloadError {
        companion object {
            /**
             * Maps a download error code to a string resource. Prepare and network errors share
             * the connection message, and any other code returns 0.
             */
            @StringRes
            fun getErrorMessageRes(errorCode: Int): Int {
                return when (errorCode) {
                    MEDIA_DOWNLOAD_ERROR_PODCAST_SPL -> R.string.podcast_download_empty_spl_error
                    MEDIA_DOWNLOAD_ERROR_PREPARE,
                    MEDIA_DOWNLOAD_ERROR_NETWORK -> R.string.media_download_connection_error
                    MEDIA_DOWNLOAD_ERROR_PODCAST_FAILED -> R.string.podcast_download_error
                    MEDIA_DOWNLOAD_ERROR_PODCAST_RESUME -> R.string.podcast_download_resume_error
                    MEDIA_DOWNLOAD_ERROR_UNMETERED_NETWORK_UNAVAILABLE -> R.string.media_download_only_wifi_needed
                    MEDIA_ONLINE_REQUEST -> R.string.error_online_request
                    else -> 0
                }
            }
        }
    }

    /**
     * MEDIA_NOTIFICATION_KEYCODE_DESTROY, value 0, is left out of this IntDef, so it is not
     * accepted where this annotation is applied.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(MEDIA_NOTIFICATION_KEYCODE_PLAY,
            MEDIA_NOTIFICATION_KEYCODE_PAUSE,
            MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_PREVIOUS,
            MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_NEXT,
            MEDIA_NOTIFICATION_KEYCODE_REWIND,
            MEDIA_NOTIFICATION_KEYCODE_FAST_FORWARD,
            MEDIA_NOTIFICATION_KEYCODE_SKIP_AD)
    annotation class MediaNotificationAction

    /**
     * Create media notification channel with [context], if it's needed.
     */
    fun createMediaNotificationChannelIfNeeded(context: Context)

    /**
     * Recreate the media notification with [context].
     */
    fun recreateNotification(context: Context)

    /**
     * Constant values feed the IntDef annotations above and are compared as plain ints, so
     * changing a value changes which branch the error mappers take.
     */
    companion object {

        /**
         * Constants of available media types.
         */
        const val MEDIA_TYPE_PODCAST = 1
        const val MEDIA_TYPE_TTS = 2
        const val MEDIA_TYPE_TTS_BROADCAST = 3

        /**
         * Constants of available notification actions.
         */
        const val MEDIA_NOTIFICATION_KEYCODE_DESTROY = 0
        const val MEDIA_NOTIFICATION_KEYCODE_PLAY = 1
        const val MEDIA_NOTIFICATION_KEYCODE_PAUSE = 2
        const val MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_PREVIOUS = 3
        const val MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_NEXT = 4
        const val MEDIA_NOTIFICATION_KEYCODE_REWIND = 5
        const val MEDIA_NOTIFICATION_KEYCODE_FAST_FORWARD = 6
        const val MEDIA_NOTIFICATION_KEYCODE_SKIP_AD = 7

        /**
         * Constants of media ad types.
         */
        const val MEDIA_AD_TYPE_UNKNOWN = -1
        const val MEDIA_AD_TYPE_PRE_ROLL = 1
        const val MEDIA_AD_TYPE_MID_ROLL = 2
        const val MEDIA_AD_TYPE_POST_ROLL = 3

        /**
         * Constants of media download errors.
         */
        const val MEDIA_DOWNLOAD_ERROR_PODCAST_SPL = 0
        const val MEDIA_DOWNLOAD_ERROR_PREPARE = 1
        const val MEDIA_DOWNLOAD_ERROR_PODCAST_FAILED = 2
        const val MEDIA_DOWNLOAD_ERROR_PODCAST_RESUME = 3
        const val MEDIA_DOWNLOAD_ERROR_NETWORK = 4
        const val MEDIA_DOWNLOAD_ERROR_UNMETERED_NETWORK_UNAVAILABLE = 5

        /**
         * Constants of media playback errors.
         */
        const val MEDIA_ERROR_UNKNOWN = 0
        const val MEDIA_ERROR_NETWORK = 1
        const val MEDIA_ERROR_PODCAST_NOT_AVAILABLE = 2
        const val MEDIA_ERROR_PODCAST_PLAYER = 3
        const val MEDIA_ERROR_TTS_PLAYER = 4
        const val MEDIA_ERROR_TTS_LANGUAGE_NOT_SUPPORTED = 5
        const val MEDIA_ERROR_TTS_PREPARE = 6
        const val MEDIA_ERROR_TTS_BUSY = 7
        const val MEDIA_ERROR_TTS_AUDIO_FOCUS = 8
        const val MEDIA_ERROR_LOW_VOLUME = 9

        // Listed in both the playback and the download error IntDefs, and mapped to the same
        // message by both mappers.
        const val MEDIA_ONLINE_REQUEST = 10
    }
}
