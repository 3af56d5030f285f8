package unnamed

import android.content.Context
import android.widget.Toast
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.widget.ZpravyToast

/**
 * Tells the user about a media error on the main thread: kind 0 a playback error, kind 1 a
 * download error, each by its error code.
 */
class MediaErrorRunnable(
    private val errorCode: Int,
    private val context: Context,
    private val kind: Int
) : Runnable {
    override fun run() {
        val message = if (kind == 0) {
            when (errorCode) {
                IMediaPlaybackManager.MEDIA_ERROR_NETWORK -> R.string.error_media_no_connection
                IMediaPlaybackManager.MEDIA_ERROR_PODCAST_NOT_AVAILABLE -> R.string.error_podcast_unavailable
                IMediaPlaybackManager.MEDIA_ERROR_TTS_BUSY -> R.string.error_tts_busy_media_playback
                IMediaPlaybackManager.MEDIA_ERROR_TTS_AUDIO_FOCUS -> R.string.error_tts_audio_focus
                IMediaPlaybackManager.MEDIA_ERROR_LOW_VOLUME -> R.string.error_muted_audio
                else -> R.string.error_media_playback
            }
        } else {
            when (errorCode) {
                IMediaPlaybackManager.MEDIA_DOWNLOAD_ERROR_PODCAST_SPL -> R.string.podcast_download_empty_spl_error
                IMediaPlaybackManager.MEDIA_DOWNLOAD_ERROR_PODCAST_RESUME -> R.string.podcast_download_resume_error
                IMediaPlaybackManager.MEDIA_DOWNLOAD_ERROR_NETWORK,
                IMediaPlaybackManager.MEDIA_DOWNLOAD_ERROR_UNMETERED_NETWORK_UNAVAILABLE -> R.string.media_download_connection_error
                else -> R.string.podcast_download_error
            }
        }
        ZpravyToast.showText(context, message, Toast.LENGTH_LONG)
    }
}
