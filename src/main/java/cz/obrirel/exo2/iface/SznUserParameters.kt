/*
 * Parcelable user attributes. isPremiumOrSbr is true when isPremium or isSbr is true.
 */
package cz.obrirel.exo2.iface

import android.os.Parcelable

interface SznUserParameters : Parcelable {

    val isSbr: Boolean

    val isPremium: Boolean

    fun isPremiumOrSbr(): Boolean {
        return isPremium || isSbr
    }

    val said: String?

    val sid: String?

    val rusId: Long?

    val consent: String?

}
