package cz.obrirel.cmp

/**
 * Entry point the host app implements to wire consent results into the CMP.
 */
interface ICmp {
    /**
     * Provides an [ICmpConsentCallback] interface.
     *
     * @return an instance of [ICmpConsentCallback] interface.
     */
    val cmpConsetCallback: ICmpConsentCallback

    /**
     * Used for check if CMP is enabled or not.
     *
     * @return true if CMP is enabled in current app build, else false
     */
    fun enableCmpUpdate(): Boolean
}
