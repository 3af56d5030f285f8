/*
 * Player setup in which only context must be implemented, because every other member has a
 * default. Implementations override only what they change. Each hasPlayerHandle flag defaults to
 * true, so by default the player handles audio focus, analytics, ad clicks, notification, media
 * session, becoming noisy and cast itself.
 */
package cz.obrirel.exo2.iface

import android.content.Context

interface Initializer {

    // Initializer
    val context: Context

    val appContext: Context
        get() = context.applicationContext

    /**
     * The default is the instance's hashCode as text, so it differs between instances unless
     * hashCode is overridden.
     */
    val castContextId: String
        get() = hashCode().toString()

    val initListenersHolder: ListenersHolder?
        get() = null

    val eventLoggerTag: String?
        get() = null

    val isEventLoggerEnable: Boolean
        get() = false

    // Player configuration
    val mediaSessionConstruction: MediaSessionConstruction?
        get() = null

    val notificationConstruction: NotificationConstruction?
        get() = null

    fun hasPlayerHandleAudioFocus(): Boolean = true

    fun hasPlayerHandleAnalytics(): Boolean = true

    fun hasPlayerHandleAdClicks(): Boolean = true

    fun hasPlayerHandleNotification(): Boolean = true

    fun hasPlayerHandleMediaSession(): Boolean = true

    fun hasPlayerHandleBecomingNoisy(): Boolean = true

    fun hasPlayerHandleCast(): Boolean = true
}
