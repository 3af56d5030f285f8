package cz.obrirel.common.media.manager

import android.app.Notification
import android.support.v4.media.session.MediaSessionCompat
import cz.obrirel.common.media.browsing.MediaBrowsingDataProvider
import cz.obrirel.common.media.model.IBaseMediaModel

/**
 * Subclass of the main initializer, providing the media browsing data provider and MediaSession
 * for the playback manager.
 */
interface IMediaPlaybackManagerInitializer : IMediaManagerInitializer {

    val mediaDataProvider: MediaBrowsingDataProvider

    /**
     * Called when playback starts.
     */
    fun onStartPlayback()

    /**
     * Called when playback stops.
     *
     * @param removeNotification If true, the notification will be removed.
     */
    fun onStopPlayback(removeNotification: Boolean)

    /**
     * Expanded version of [Service.startForeground] method.
     * @param notificationId The identifier for this notification as per
     * [android.app.NotificationManager.notify]; must not be 0.
     * @param notification The Notification to be displayed.
     */
    fun doStartForeground(notificationId: Int, notification: Notification)

    /**
     * Expanded version of [Service.stopForeground] method.
     */
    fun doStopForeground(removeNotification: Boolean)

    /**
     * keepInForeground defaults to true, the opposite of the pause default in
     * IMediaPlaybackManager.
     */
    fun onMediaNotificationUpdate(notification: Notification, notificationId: Int, model: IBaseMediaModel?, keepInForeground: Boolean = true)

    /**
     * Nullable, so callers must handle the case where no session is available.
     */
    val mediaSessionCompat: MediaSessionCompat?

    /**
     * Notify the media browser that data of [parentIds] has changed.
     */
    fun reloadMediaBrowserRoots(vararg parentIds: String)
}
