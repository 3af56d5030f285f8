/*
 * Fetches the FCM token in the background through JobIntentService and keeps a process-wide list
 * of subscribed topics. onHandleWork asks FirebaseMessaging for the token and hands the
 * asynchronous result to FcmTokenListener. resubscribeTopics swaps the topic subscriptions and
 * replaces the shared list.
 */
package cz.obrirel.seznamzpravy.fcm

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.google.firebase.messaging.FirebaseMessaging
import cz.obrirel.seznamzpravy.util.Prefs
import unnamed.FcmTokenListener

/**
 * Service requesting the FCM token and managing the subscribed FCM topics.
 */
class ZpravyRegistrationService : JobIntentService() {
    companion object {

        /**
         * Shared by every caller in the process. It starts with the default news topic.
         */
        private var topics: List<String> = mutableListOf("/topics/zpravy.news")

        fun enqueueWork(context: Context, work: Intent) {
            // JobIntentService requires the same job id for every enqueue of one service class.
            JobIntentService.enqueueWork(context, ZpravyRegistrationService::class.java, 22, work)
        }

        fun getSubscribedTopics() = topics
    }

    /**
     * Unsubscribes every current topic except the default one, then subscribes to all of
     * newTopics. If newTopics omits the default topic, that topic stays subscribed but is no
     * longer listed.
     */
    fun resubscribeTopics(newTopics: List<String>) {
        val toUnsubscribe = topics.filter { topic -> topic != "/topics/zpravy.news" }

        for(old in toUnsubscribe) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(old)
        }
        topics = newTopics
        for(new in topics) {
            FirebaseMessaging.getInstance().subscribeToTopic(new)
        }
    }

    override fun onHandleWork(intent: Intent) {
        val prefs = Prefs.getInstance(this@ZpravyRegistrationService)
        try {
            //synchronize over the same object
            synchronized("FCMRegService") {
                val fcmTokenListener = FcmTokenListener(prefs, this)
                val instance = FirebaseMessaging.getInstance()
                val task = instance.token
                task.addOnCompleteListener(fcmTokenListener)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // If starting the token request fails, the stored token is removed.
            prefs.remove("fcm_token")
        }
    }
}
