package unnamed

import android.content.Context
import android.widget.Toast
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.seznamzpravy.widget.ZpravyToast

/**
 * Tells the user about a media error on the main thread: kind 0 a playback error, kind 1 a
 * download error, each by its error code (the message IMediaPlaybackManager gives it).
 */
class MediaErrorRunnable(
    private val errorCode: Int,
    private val context: Context,
    private val kind: Int
) : Runnable {
    override fun run() {
        // Any kind other than 0 is read as a download error code.
        val message = if (kind == 0) {
            IMediaPlaybackManager.MediaPlaybackError.getErrorMessageRes(errorCode)
        } else {
            IMediaPlaybackManager.MediaDownloadError.getErrorMessageRes(errorCode)
        }
        // Toasts need a looper thread, so this runnable is meant to be posted to the main thread,
        // not run on a worker.
        ZpravyToast.showText(context, message, Toast.LENGTH_LONG)
    }
}
