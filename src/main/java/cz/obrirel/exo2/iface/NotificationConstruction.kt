package cz.obrirel.exo2.iface

import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import cz.obrirel.exo2.SznExo2

interface NotificationConstruction {
    /**
     * Must resolve to a drawable resource used as the notification's small icon.
     */
    @get:DrawableRes
    val smallIconResId: Int

    /**
     * A string resource id, not the channel text itself.
     */
    @get:StringRes
    val channelResId: Int

    /**
     * Id of the player notification.
     */
    val notificationId: Int

    /**
     * Fast forward increment in ms.
     */
    @get:IntRange(from = 1000L)
    val seekForwardIncrementMs: Long
        get() = SznExo2.Consts.TEN_SEC_MS

    /**
     * Rewind increment in ms.
     */
    @get:IntRange(from = 1000L)
    val seekBackIncrementMs: Long
        get() = SznExo2.Consts.TEN_SEC_MS
}
