/*
 * Keeps the last bitmap delivered for the notification icon and asks the playback's notification
 * manager to redraw. Errors are only printed.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.ImageListener

/**
 * Default notification media image listener.
 */
@SuppressLint("UnsafeOptInUsageError")
class DefaultSznExo2NotificationMediaImageListener(
  val playback: SznExo2Playback
) : ImageListener {

  var bitmap: Bitmap? = null
    private set

  /**
   * Starts as Uri.EMPTY, not null, and callers can write it.
   */
  var bitmapUri: Uri? = Uri.EMPTY

  override fun onImage(bitmap: Bitmap?) {
    // Stored before invalidate so the redrawn notification can read the new bitmap.
    this.bitmap = bitmap
    playback.playerNotificationManager?.invalidate()
  }

  override fun onError(ex: Exception) {
    ex.printStackTrace()
  }
}
