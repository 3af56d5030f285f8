/*
 * Receives FCM messages and turns them into system notifications. Each field is taken from the
 * data map under its FCM key, then its push-server key, then the notification payload.
 * onMessageReceived copies the whole data map into an activity PendingIntent. It then either waits
 * for Glide to load the image or calls showNotification directly. showNotification posts the
 * notification with a delete intent aimed at ZpravyNotificationReceiver and records a show stat.
 * The companion also creates the notification channel whose id showNotification posts to, and a
 * token refresh only enqueues ZpravyRegistrationService.
 */
package cz.obrirel.seznamzpravy.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import cz.obrirel.cns.util.CnsUtil.getRealValue
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.ZpravyClickHandler

class ZpravyMessagingService : FirebaseMessagingService() {

    companion object {

        /**
         * These are the push-server data keys, used only as fallbacks after the FCM keys below.
         * ZpravyNotificationReceiver and INotificationIntentHandler read them too.
         */
        const val PUSHSERVER_MESSAGE = "szn_message"
        const val PUSHSERVER_TITLE = "szn_title"
        const val PUSHSERVER_IMAGE_URL = "szn_imageURL"
        const val PUSHSERVER_MESSAGE_TAG = "szn_messageId"
        const val PUSHSERVER_URL = "szn_url"

        /**
         * These are the FCM data keys, checked first wherever a field is read.
         */
        const val FCM_MESSAGE = "message"
        const val FCM_MESSAGE_TITLE = "title"
        const val FCM_IMAGE_URL = "image_url"
        const val FCM_MESSAGE_TAG = "message_tag"
        const val FCM_DOC_URL = "doc_url"
        const val FCM_DOC_UID = "doc_uid"
        const val FCM_SECTION_ID = "section_id"
        const val FCM_SECTION_NAME = "section_name"

        /**
         * Builds the channel only when no channel with this id exists yet. The sound, lights,
         * vibration and lockscreen settings are therefore applied only at first creation.
         */
        fun createNotificationChannel(ctx: Context) {
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelName = ctx.getString(R.string.fcm_notification_channel_id)
            var channel: NotificationChannel? = null
            if (nm.getNotificationChannel(channelName) == null) {
                channel = NotificationChannel(
                        channelName,
                        ctx.getString(R.string.fcm_notification_channel_name),
                        NotificationManager.IMPORTANCE_HIGH)
                val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
                channel.setSound(sound, audioAttributes)
                channel.enableLights(true)
                channel.enableVibration(true)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            // channel is still null when the channel already existed, so creation is skipped in
            // that case.
            if (channel != null) {
                nm.createNotificationChannel(channel)
            }
        }
    }

    /**
     * Builds and posts the notification. The pendingIntent is built by onMessageReceived, and data
     * is copied again onto the delete intent.
     */
    private fun showNotification(message: String, url: String?, messageTitle: String?, data: Map<String, String>, image: Bitmap?, messageTag: String?, docUid: String?, pendingIntent: PendingIntent) {
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val nowTs = System.currentTimeMillis()

        val channelId = getString(R.string.fcm_notification_channel_id)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setWhen(nowTs)
                .setShowWhen(true)
                .setSmallIcon(R.drawable.ic_seznam_zpravy_logo_short)
                .setContentTitle(messageTitle)
                .setColor(ContextCompat.getColor(this@ZpravyMessagingService, R.color.accent))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)

        // When an image is present, BigPictureStyle replaces the BigTextStyle set above, so the
        // long text expansion is lost.
        if (image != null) {
            notificationBuilder
                    .setLargeIcon(image)
                    .setStyle(NotificationCompat.BigPictureStyle().bigPicture(image))
        }

        // The tag's hash serves as both the notify id and the delete request code, and it matches
        // notificationId in onMessageReceived. A message without a tag uses 0, so each untagged
        // notification replaces the previous one.
        val deleteId = messageTag?.hashCode() ?: 0
        val closeIntent = Intent(this, ZpravyNotificationReceiver::class.java)
        closeIntent.action = ZpravyNotificationReceiver.NOTIFICATION_CLOSE
        if (url != null) {
            closeIntent.data = Uri.parse(url)
        }
        // The receiver rebuilds url, title and uid from these extras, because the data extras are
        // copied here under the same keys it reads.
        for (entry in data.entries) {
            closeIntent.putExtra(entry.key, entry.value)
        }

        // FLAG_CANCEL_CURRENT cancels any earlier delete intent with the same request code and
        // intent identity, so stale extras are not reused.
        val deletePendingIntent = PendingIntent.getBroadcast(this,
                deleteId,
                closeIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        notificationBuilder.setDeleteIntent(deletePendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(messageTag, deleteId, notificationBuilder.build())
        ZpravyStatUtil.hitNotificationShow(url, messageTitle, docUid)
    }

    /**
     * handle remote notification
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.isNotEmpty()) {
        }

        // Each field below follows the same fallback chain: FCM data key, then push-server data
        // key, then the notification payload where there is one.
        val messageBody = getRealValue(remoteMessage.data[FCM_MESSAGE]) ?:
            getRealValue(remoteMessage.data[PUSHSERVER_MESSAGE]) ?:
            getRealValue(remoteMessage.notification?.body)

        val messageTitle = getRealValue(remoteMessage.data[FCM_MESSAGE_TITLE]) ?:
            getRealValue(remoteMessage.data[PUSHSERVER_TITLE]) ?:
            getRealValue(remoteMessage.notification?.title)

        val imageUrl = getRealValue(remoteMessage.data[FCM_IMAGE_URL]) ?:
            getRealValue(remoteMessage.data[PUSHSERVER_IMAGE_URL]) ?:
            getRealValue(remoteMessage.notification?.imageUrl.toString())

        val messageTag = getRealValue(remoteMessage.data[FCM_MESSAGE_TAG]) ?:
            getRealValue(remoteMessage.data[PUSHSERVER_MESSAGE_TAG]) ?:
            getRealValue(remoteMessage.notification?.tag)

        // The doc URL comes only from the data map and has no notification-payload fallback.
        val docUrl =
            getRealValue(remoteMessage.data[FCM_DOC_URL])
                ?: getRealValue(remoteMessage.data[PUSHSERVER_URL])

        val docUid =
            getRealValue(remoteMessage.data[FCM_DOC_UID])
                ?: if (docUrl != null) {
                    ZpravyClickHandler.getDocUidFromUri(Uri.parse(CommonUtil.schemed(docUrl)))
                } else {
                    null
                }

        // A message without a body is dropped, with no notification and no stat.
        if (messageBody == null) {
            return
        }

        val data = remoteMessage.data

        val notificationId = messageTag?.hashCode() ?: 0
        var intent = Intent(this, MainActivity::class.java)

        // The tag as action and the URL as data take part in intent equality. Together with the
        // request code, they keep PendingIntents for different messages apart.
        intent.action = messageTag
        if (docUrl != null) {
            intent.data = Uri.parse(docUrl)
        }
        // These copied extras are the keys that handleNotificationIntent reads when the
        // notification is tapped.
        for (entry in data.entries) {
            intent.putExtra(entry.key, entry.value)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // bitmap stays null if loading fails, so the failure path posts the notification without
        // an image.
        var bitmap: Bitmap? = null
        if (getRealValue(imageUrl) != null) {
            Glide
                .with(this)
                .asBitmap()
                .load(imageUrl)
                .into(object : CustomTarget<Bitmap>() {
                    // Posting waits for the asynchronous image load, so the notification appears
                    // only after Glide delivers or fails.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        bitmap = resource
                        showNotification(messageBody, docUrl, messageTitle, data, bitmap, messageTag, docUid, pendingIntent)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    // A failed image load still shows the notification, just without a picture.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        showNotification(messageBody, docUrl, messageTitle, data, bitmap, messageTag, docUid, pendingIntent)
                    }
                }
            )
        } else {
            showNotification(messageBody, docUrl, messageTitle, data, bitmap, messageTag, docUid, pendingIntent)
        }
    }

    /**
     * The token argument is not used. The registration work fetches the token itself.
     */
    override fun onNewToken(token: String) {
        val intent = Intent(this, ZpravyRegistrationService::class.java)
        ZpravyRegistrationService.enqueueWork(this, intent)
    }
}
