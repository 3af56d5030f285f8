/*
 * Keeps a single advert player for the process: getInstance creates one AdvertPlayback under a
 * lock, and later calls return it while ignoring their arguments. The instance holds its context
 * weakly and builds a Playback through SznExo2 from an anonymous Initializer. That Initializer
 * passes each feature switch through from the AdvertPlayerInitializer given at first creation, and
 * supplies a media session that opens the app's launch activity.
 */
package cz.obrirel.ads.ui.media

import android.app.PendingIntent
import android.content.Context

import androidx.media3.common.util.UnstableApi

import cz.obrirel.ads.ui.media.player.AdvertPlayerInitializer
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.Initializer
import cz.obrirel.exo2.iface.MediaSessionConstruction
import cz.obrirel.exo2.iface.Playback

import java.lang.ref.WeakReference

@UnstableApi
class AdvertPlayback private constructor(context: Context, initializer: AdvertPlayerInitializer) {

    companion object {
        /**
         * Volatile lets threads doing the unlocked first check see an instance written inside the
         * lock.
         */
        @Volatile
        private var instance: AdvertPlayback? = null

        /**
         * Returns the singleton instance of AdvertPlayback, creating it on the first call.
         */
        fun getInstance(context: Context, initializer: AdvertPlayerInitializer = AdvertPlayerInitializer()): AdvertPlayback =
            instance ?: synchronized(this) {
                // The second check inside the lock makes two threads that both passed the first
                // check still create only one instance.
                instance ?: AdvertPlayback(context, initializer).also { instance = it }
            }
    }

    /**
     * The reference is weak, so the context getter can return null once the context is collected.
     */
    val contextRef = WeakReference(context)
    val context: Context? get() = contextRef.get()

    val exoPlayback: Playback = SznExo2.createPlayback(object : Initializer {
        // Throws instead of returning null when the weak context has been cleared.
        override val context: Context
            get() = this@AdvertPlayback.context ?: throw IllegalStateException("Context cannot be null.")

        override val eventLoggerTag: String
            get() = this::class.java.simpleName
        override val isEventLoggerEnable: Boolean
            get() = initializer.isEventLoggerEnable
        override fun hasPlayerHandleNotification(): Boolean = initializer.hasPlayerHandleNotification
        override fun hasPlayerHandleMediaSession(): Boolean = initializer.hasPlayerHandleMediaSession
        override fun hasPlayerHandleBecomingNoisy(): Boolean = initializer.hasPlayerHandleBecomingNoisy
        override fun hasPlayerHandleAudioFocus(): Boolean = initializer.hasPlayerHandleAudioFocus
        override fun hasPlayerHandleCast(): Boolean = initializer.hasPlayerHandleCast
        override fun hasPlayerHandleAnalytics(): Boolean = initializer.hasPlayerHandleAnalytics
        override fun hasPlayerHandleAdClicks(): Boolean = initializer.hasPlayerHandleAdClicks

        override val mediaSessionConstruction: MediaSessionConstruction
            get() = object : MediaSessionConstruction {
                override val sessionId: String get() = hashCode().toString()
                override val activityIntent: PendingIntent? get() {
                    return context?.let { ctx ->
                        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
                        // FLAG_IMMUTABLE is required on Android 12 and later; FLAG_UPDATE_CURRENT
                        // keeps an earlier intent with request code 0 valid.
                        PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    }
                }
            }
    })
}
