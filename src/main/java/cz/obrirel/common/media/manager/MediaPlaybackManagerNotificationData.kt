/*
 * Builds the display settings for a playback notification from a media model: notification id,
 * channel, category, small icon, launch target, title and text. Online TTS parts get a dedicated
 * id and channel, the service category, an online TTS icon and a fixed title from string
 * resources. Every other model shares the general media id and channel, uses the transport
 * category, and takes its title from the model's origin. The text is always the model's media
 * title.
 */
package cz.obrirel.common.media.manager

import android.content.Context

import androidx.core.app.NotificationCompat

import cz.obrirel.common.R
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.online.OnlineTtsMediaModelPart
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

data class MediaPlaybackManagerNotificationData(
    val notificationId: Int,
    val channelId: String,
    val category: String,
    val smallIcon: Int,
    val launchIntentIdentifier: LaunchIntentIdentifier,
    val contentTitle: String,
    val contentText: String
) {
    companion object {
        fun createFromModel(context: Context, model: IBaseMediaModel): MediaPlaybackManagerNotificationData {
            val contentTitle: String
            val contentText = model.mediaTitle
            val smallIcon: Int
            val category: String
            val notificationId: Int
            val channelId: String
            val launchIntent: LaunchIntentIdentifier
            // The check is by runtime type, so an OnlineTtsMediaModelPart takes this branch even
            // if it also matches a later case. Kotlin requires each val above to be assigned
            // exactly once on both paths.
            if (model is OnlineTtsMediaModelPart) {
                notificationId = MediaConstants.MEDIA_ONLINE_NOTIFICATION_ID
                smallIcon = R.drawable.ic_online_tts
                launchIntent = LaunchIntentIdentifier.ONLINE_TTS
                contentTitle = context.getString(R.string.online_notification_title)
                category = NotificationCompat.CATEGORY_SERVICE
                channelId = "cz.obrirel.common.media.MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID"
            } else {
                notificationId = MediaConstants.MEDIA_NOTIFICATION_ID
                channelId = MediaConstants.MEDIA_NOTIFICATION_CHANNEL_ID
                // Models that are neither TTS nor podcast episodes get 0 here rather than a
                // drawable resource id.
                smallIcon = when (model) {
                    is TtsMediaModel -> R.drawable.ic_tts
                    is PodcastEpisodeModel -> R.drawable.ic_podcast
                    else -> 0
                }
                // Only the online branch selects ONLINE_TTS; everything else opens through
                // DEFAULT.
                launchIntent = LaunchIntentIdentifier.DEFAULT
                contentTitle = model.originTitle
                category = NotificationCompat.CATEGORY_TRANSPORT
            }

            return MediaPlaybackManagerNotificationData(
                notificationId = notificationId,
                channelId = channelId,
                category = category,
                smallIcon = smallIcon,
                launchIntentIdentifier = launchIntent,
                contentTitle = contentTitle,
                contentText = contentText
            )
        }
    }
}
