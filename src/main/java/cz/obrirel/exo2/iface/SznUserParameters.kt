package cz.obrirel.exo2.iface

import android.os.Parcelable

interface SznUserParameters : Parcelable {

    fun isSbr(): Boolean

    fun isPremium(): Boolean

    /**
     * True when either flag is set; implementers override only the two basic checks.
     */
    fun isPremiumOrSbr(): Boolean {
        return isPremium() || isSbr()
    }

    fun getSaid(): String?

    fun getSid(): String?

    fun getRusId(): Long?

    fun getConsent(): String?

}
