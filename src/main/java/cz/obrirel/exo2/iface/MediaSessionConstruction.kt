package cz.obrirel.exo2.iface

import android.app.PendingIntent

/**
 * Both members have defaults, so implementers override only what they need.
 */
interface MediaSessionConstruction {
    /**
     * MediaSession id. Empty by default.
     */
    val sessionId: String
        get() = ""

    /**
     * Activity intent of the media session. None by default.
     */
    val activityIntent: PendingIntent?
        get() = null
}
