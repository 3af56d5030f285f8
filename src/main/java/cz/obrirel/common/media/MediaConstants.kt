/*
 * Collects the string keys, intent actions, playback position sentinels and notification settings
 * that the media code shares; each of the three notification channel IDs pairs with its own
 * notification ID and importance.
 */
package cz.obrirel.common.media

import android.app.NotificationManager
import kotlin.math.abs

object MediaConstants {
    const val DEFAULT_MEDIA_LAUNCH_ACTIVITY = "DEFAULT_MEDIA_LAUNCH_ACTIVITY"
    const val TTS_ACTIVITY = "TTS_ACTIVITY"
    const val ONLINE_TTS_ACTIVITY = "ONLINE_TTS_ACTIVITY"
    const val PODCAST_ACTIVITY = "PODCAST_ACTIVITY"
    /**
     * Action and extra keys carry the package prefix.
     */
    const val MEDIA_NOTIFICATION_ACTION = "cz.obrirel.common.media.action.NOTIFICATION_ACTION"
    const val MEDIA_NOTIFICATION_CUSTOM_ACTION =
        "cz.obrirel.common.media.action.NOTIFICATION_CUSTOM_ACTION"
    const val MEDIA_NOTIFICATION_ACTIVITY_LAUNCH =
        "cz.obrirel.common.media.action.ACTIVITY_LAUNCH"
    const val MEDIA_NOTIFICATION_INTENT_ID =
        "cz.obrirel.common.media.action.INTENT_ID"
    const val MEDIA_NOTIFICATION_ONLINE_ID =
        "cz.obrirel.common.media.action.ONLINE_ID"
    const val DEFAULT_PLAYBACK_START_POSITION: Long = 0
    /**
     * The ad sentinels sit at the bottom of the Long range; UNKNOWN is one above END, so those two
     * stay distinct when compared.
     */
    const val MEDIA_AD_UNKNOWN_POSITION = Long.MIN_VALUE + 1
    const val MEDIA_AD_END_POSITION = Long.MIN_VALUE
    const val MEDIA_AD_NOT_SKIPPABLE = Long.MIN_VALUE
    val PODCAST_DEFAULT_AD_SITE = "https://podcasts.example/"

    @JvmStatic
    val PODCAST_CAST_CONTEXT_ID = "cz.obrirel.common.media.PODCAST_CAST_CONTEXT_ID"

    const val MEDIA_PLAYBACK_NOTIFICATION_IMPORTANCE =
        NotificationManager.IMPORTANCE_LOW //no sound, appears in status bar
    const val ONLINE_PLAYBACK_NOTIFICATION_IMPORTANCE =
        NotificationManager.IMPORTANCE_DEFAULT //sound + appears in status bar

    @JvmStatic
    val MEDIA_NOTIFICATION_CHANNEL_ID =
        "cz.obrirel.common.media.MEDIA_NOTIFICATION_CHANNEL_ID"

    /**
     * The notification IDs differ from one another, so posting one notification does not replace
     * another, since NotificationManager replaces by ID.
     */
    @JvmStatic
    val MEDIA_NOTIFICATION_ID =
        abs(1739043180)
    const val MEDIA_THROWAWAY_NOTIFICATION_CHANNEL_ID =
        "cz.obrirel.common.media.MEDIA_THROWAWAY_NOTIFICATION_CHANNEL_ID"

    @JvmStatic
    val MEDIA_THROWAWAY_NOTIFICATION_ID =
        abs(-1059054175)
    const val MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID =
        "cz.obrirel.common.media.MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID"

    @JvmStatic
    val MEDIA_ONLINE_NOTIFICATION_ID =
        abs(174511078)
}
