/*
 * Runs media3 downloads as a foreground service and keeps one notification per download, keyed by
 * the hashCode of its request id. The base service calls getForegroundNotification with the
 * current downloads. It forwards them to the downloadUpdate callback, reads the download index to
 * post or cancel each download's notification, and returns a group notification for the
 * foreground. A listener added in onCreate and removed in onDestroy posts completion
 * notifications. onStartCommand removes all current downloads on the cancel action before the base
 * class handles the intent.
 */
package cz.obrirel.exo2

import android.Manifest
import android.app.Notification
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media3.common.util.NotificationUtil
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.Download.STATE_COMPLETED
import androidx.media3.exoplayer.offline.Download.STATE_DOWNLOADING
import androidx.media3.exoplayer.offline.Download.STATE_FAILED
import androidx.media3.exoplayer.offline.Download.STATE_QUEUED
import androidx.media3.exoplayer.offline.Download.STATE_REMOVING
import androidx.media3.exoplayer.offline.Download.STATE_RESTARTING
import androidx.media3.exoplayer.offline.Download.STATE_STOPPED
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler
import cz.obrirel.exo2.SznExo2Downloader.Companion.DOWNLOAD_NOTIFICATION_ID
import cz.obrirel.exo2.SznExo2Downloader.DownloadCallback
import cz.obrirel.exo2.SznExo2Downloader.DownloadCallback.downloadUpdate
import cz.obrirel.exo2.SznExo2Downloader.DownloadNotification.CANCEL_UNFINISHED_DOWNLOADS_ACTION
import cz.obrirel.exo2.SznExo2Downloader.DownloadNotification.completedNotification
import cz.obrirel.exo2.SznExo2Downloader.DownloadNotification.downloadNotification
import cz.obrirel.exo2.SznExo2Downloader.DownloadNotification.downloadingGroup
import cz.obrirel.exo2.SznExo2Downloader.DownloadNotification.stoppedNotification
import cz.obrirel.exo2.SznExo2Downloader.DownloadUtils

@UnstableApi
internal class DownloadServiceExo2 : DownloadService(DOWNLOAD_NOTIFICATION_ID) {
    /**
     * onCreate and onDestroy rely on this manager to add and remove the completion listener.
     */
    override fun getDownloadManager(): DownloadManager = DownloadUtils.downloaderLazy(this)

    /**
     * With a null scheduler, the base service schedules no job to restart downloads when
     * requirements become met while it is not running.
     */
    override fun getScheduler(): Scheduler? = null

    /**
     * Uses the same hashCode id as the progress notification, so the completion notification
     * replaces it rather than adding a second one.
     */
    private val completedListener = object : DownloadManager.Listener {
        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
            if (download.state == STATE_COMPLETED) {
                val channel = getString(androidx.media3.exoplayer.R.string.exo_download_notification_channel_name)
                NotificationManagerCompat.from(this@DownloadServiceExo2)
                    .notify(download.request.id.hashCode(), completedNotification(this@DownloadServiceExo2, channel, download))
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val channelNameId = androidx.media3.exoplayer.R.string.exo_download_notification_channel_name
        val channelName = getString(channelNameId)
        // The channel must exist before any notify call, and the same string resource serves as
        // both the channel id and its name.
        NotificationUtil.createNotificationChannel(
                this,
                channelName,
                channelNameId,
                channelNameId,
                NotificationUtil.IMPORTANCE_MIN
        )
        // Must stay paired with the removal in onDestroy; otherwise the manager keeps calling into
        // a destroyed service.
        downloadManager.addListener(completedListener)
    }

    override fun onDestroy() {
        downloadManager.removeListener(completedListener)
        super.onDestroy()
    }

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {
        val manager = NotificationManagerCompat.from(this)
        val channel = getString(androidx.media3.exoplayer.R.string.exo_download_notification_channel_name)
        // Reads persisted downloads in EXO_DOWNLOAD_STATES from the index rather than from the
        // downloads argument. The cursor must be closed after the loop.
        val filteredDownloads =
                downloadManager.downloadIndex.getDownloads(*DownloadCallback.EXO_DOWNLOAD_STATES)

        // Every refresh of the foreground notification pushes the in-memory downloads to the
        // callback, whatever the notification permission.
        downloadUpdate(*downloads.toTypedArray())
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that it is treated
        // as granted.
        val hasNotificationPermission = if (Build.VERSION.SDK_INT >= 33) {
            ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

        for (i in 0 until filteredDownloads.count) {
            filteredDownloads.moveToPosition(i)
            val downloadToNotify = filteredDownloads.download
            // Two request ids with equal hashCode would share one notification slot.
            val notifyId = downloadToNotify.request.id.hashCode()
            when (downloadToNotify.state) {
                STATE_QUEUED, STATE_DOWNLOADING -> {
                    if (hasNotificationPermission) {
                        manager.notify(notifyId, downloadNotification(this, channel, downloadToNotify))
                    } else {
                        Log.e(TAG, "Missing notification permission")
                    }
                }

                STATE_STOPPED -> {
                    if (hasNotificationPermission) {
                        manager.notify(notifyId, stoppedNotification(this, channel, downloadToNotify))
                    } else {
                        Log.e(TAG, "Missing notification permission")
                    }
                }

                // Completed downloads are notified from the download manager listener rather than
                // from the index.
                STATE_COMPLETED -> {
                    /* do nothing, handled by the listener */
                }

                // Removes any progress or stopped notification still showing for these states.
                STATE_FAILED, STATE_REMOVING, STATE_RESTARTING -> manager.cancel(notifyId)
            }
        }
        // Frees the index cursor opened above.
        filteredDownloads.close()

        // Completed entries in the passed list also get a completion notification here, without
        // the permission check used above.
        downloads
            .filter { it.state == STATE_COMPLETED }
            .forEach { manager.notify(it.request.id.hashCode(), completedNotification(this, channel, it)) }

        // Shown in the foreground under DOWNLOAD_NOTIFICATION_ID.
        return downloadingGroup(this, channel)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent skips this branch. Any other action falls through to the base class
        // unchanged.
        if (intent?.action == CANCEL_UNFINISHED_DOWNLOADS_ACTION) {
            val downloads = downloadManager.currentDownloads
            for (download in downloads) {
                downloadManager.removeDownload(download.request.id)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private companion object {
        val TAG: String = DownloadServiceExo2::class.java.name
    }
}
