/*
 * Feeds the media notification from the playback's current notificationMedia. The large icon goes
 * through the playback's shared image listener, which keeps the last requested URI and the loaded
 * bitmap.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.graphics.Bitmap

import androidx.media3.common.Player
import androidx.media3.ui.PlayerNotificationManager

import cz.obrirel.exo2.SznExo2Playback

@SuppressLint("UnsafeOptInUsageError")
class DefaultMediaDescriptionAdapter(val playback: SznExo2Playback) :
	PlayerNotificationManager.MediaDescriptionAdapter {

	override fun createCurrentContentIntent(player: Player): PendingIntent? =
		playback.currentMedia?.notificationMedia?.createCurrentContentIntent()

	override fun getCurrentContentText(player: Player): CharSequence? =
		playback.currentMedia?.notificationMedia?.currentContentText

	/**
	 * Falls back to an empty title when there is no current media; the intent and the text may be
	 * null.
	 */
	override fun getCurrentContentTitle(player: Player) =
		playback.currentMedia?.notificationMedia?.currentContentTitle ?: ""

	override fun getCurrentLargeIcon(
		player: Player,
		callback: PlayerNotificationManager.BitmapCallback
	): Bitmap? {
		// The return inside the inline run and let exits this method with the listener's stored
		// bitmap as it is now, even right after a new request. Null is returned only when there is
		// no notification media.
		playback.currentMedia?.notificationMedia?.run {
			playback.defaultSznExo2ImageListener.let {
				// Request the icon only when its URI changed since the last request
				if (currentLargeIconUri != it.bitmapUri) {
					it.bitmapUri = currentLargeIconUri
					getCurrentLargeIcon(it)
				}

				return it.bitmap;
			}
		}

		return null
	}
}
