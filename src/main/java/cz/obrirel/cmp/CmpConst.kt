/*
 * String keys used by the consent code, plus a log tag taken from this object's simple class name.
 */
package cz.obrirel.cmp

object CmpConst {
    val _TAG = this::class.java.simpleName
    const val SID = "sid"
    const val RUSID = "rusId"
    const val MANUAL_OPEN = "manualOpen"
    const val TCSTRING = "tcString"

    const val CONSENT_TYPE_EXTRA = "consent_type"
    const val CONSENT_ID_EXTRA = "consent_id"

    const val CONSENT_TC_EXTRA = "consent_tc"
}
