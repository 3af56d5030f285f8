/*
 * Supplies fixed resources for the playback notification: the channel name string, its id and the
 * media3 small icon.
 */
package cz.obrirel.exo2.model

import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.NotificationConstruction

/**
 * Default notification construction.
 */
class DefaultSznExo2NotificationConstruction(
  val sznExo2Playback: SznExo2Playback
) : NotificationConstruction {

  override val channelResId: Int
      get() = R.string.exo2_playback_notification_channel

  /**
   * Reuses the channel string's resource id as the integer notification id.
   */
  override val notificationId: Int
      get() = R.string.exo2_playback_notification_channel

  override val smallIconResId: Int
      get() = androidx.media3.session.R.drawable.media3_notification_small_icon

}
