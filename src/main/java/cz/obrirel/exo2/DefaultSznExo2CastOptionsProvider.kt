/*
 * Builds the options the Cast framework reads when it sets up its context. The notification
 * actions go into notification options, which go into media options, which go into the final cast
 * options. The receiver application id is read from the app's manifest meta-data, with a built-in
 * default when the value is missing or empty. Nothing is cached, so each call rebuilds everything,
 * and no additional session providers are added.
 */
package cz.obrirel.exo2

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver.ACTION_FORWARD
import com.google.android.gms.cast.framework.media.MediaIntentReceiver.ACTION_REWIND
import com.google.android.gms.cast.framework.media.MediaIntentReceiver.ACTION_STOP_CASTING
import com.google.android.gms.cast.framework.media.MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK
import com.google.android.gms.cast.framework.media.NotificationOptions

/**
 * Provides configuration for the Cast Application.
 */
internal class DefaultSznExo2CastOptionsProvider : OptionsProvider {

    /**
     * Returns the configuration parameters for a CastContext instance.
     */
    override fun getCastOptions(context: Context): CastOptions {
        // Order matters because the compact indices below point into this list by position.
        val actions = listOf(
                ACTION_REWIND,
                ACTION_TOGGLE_PLAYBACK,
                ACTION_FORWARD,
                ACTION_STOP_CASTING
        )
        // Indices into actions for the compact notification view: 1 is ACTION_TOGGLE_PLAYBACK and
        // 3 is ACTION_STOP_CASTING, so reordering the list changes which buttons show there.
        val compatibleActions = intArrayOf(1, 3)
        val notificationOptions = NotificationOptions.Builder().run {
            setActions(actions, compatibleActions)
            build()
        }

        val mediaOptions = CastMediaOptions.Builder().apply {
            setNotificationOptions(notificationOptions)
            setMediaSessionEnabled(true)
        }.build()

        // API 33 added the ApplicationInfoFlags overload, and older levels use the int-flag form.
        // GET_META_DATA is what makes metaData get filled in.
        val applicationInfo = if (Build.VERSION.SDK_INT >= 33) {
            context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
            )
        } else context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val value = applicationInfo.metaData.getString(KEY_CUSTOM_MEDIA_RECEIVER_APPLICATION_ID)
        // A null or empty value falls back to the default, so an entry declared as "" still uses
        // SZN_RECEIVER_APPLICATION_ID.
        val mediaReceiverApplicationId = value?.takeIf { it.isNotEmpty() } ?: SZN_RECEIVER_APPLICATION_ID

        return CastOptions.Builder().apply {
            setReceiverApplicationId(mediaReceiverApplicationId)
            // Ending a session also stops the receiver app, a saved session is resumed, and the
            // reconnection service is enabled.
            setStopReceiverApplicationWhenEndingSession(true)
            setResumeSavedSession(true)
            setEnableReconnectionService(true)
            setCastMediaOptions(mediaOptions)
        }.build()
    }

    /**
     * Returns a list of additional SessionProvider instances to use besides the standard
     * [com.google.android.gms.cast.framework.media.MediaSessionManager].
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider> {
        // An empty list leaves only the standard session provider.
        return ArrayList()
    }

    internal companion object {
        /** Default Media Receiver application ID. */
        private const val SZN_RECEIVER_APPLICATION_ID = "YOUR_RECEIVER_APPLICATION_ID"

        /** Key for the application meta data for Custom Media Receiver application. */
        private const val KEY_CUSTOM_MEDIA_RECEIVER_APPLICATION_ID = "cz.obrirel.exo2.DefaultSznExo2CastOptionsProvider.CUSTOM_MEDIA_RECEIVER_APPLICATION_ID"
    }
}
