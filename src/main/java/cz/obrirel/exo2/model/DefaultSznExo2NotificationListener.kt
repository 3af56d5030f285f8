/*
 * Passes the notification manager's posted and cancelled callbacks on to each listener held by the
 * playback, after the interface's default handling.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import android.app.Notification
import androidx.media3.ui.PlayerNotificationManager
import cz.obrirel.exo2.SznExo2Playback

/**
 * Default Notification listener implementation's purpose is to
 * forward the actions and call receiver defined listener's methods.
 */
@SuppressLint("UnsafeOptInUsageError")
class DefaultSznExo2NotificationListener(
  private val playback: SznExo2Playback
) : PlayerNotificationManager.NotificationListener {

  override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
    super.onNotificationCancelled(notificationId, dismissedByUser)
    // Listeners are called in the holder's order, each with the same arguments received here.
    for (listener in playback.listenersHolder.listeners) {
      listener.onNotificationCancelled(notificationId, dismissedByUser)
    }
  }

  override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
    super.onNotificationPosted(notificationId, notification, ongoing)
    // ongoing is passed through unchanged, so listeners can tell a playing foreground notification
    // from one that may be dismissed.
    for (listener in playback.listenersHolder.listeners) {
      listener.onNotificationPosted(notificationId, notification, ongoing)
    }
  }
}
