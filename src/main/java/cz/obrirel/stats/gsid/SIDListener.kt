package cz.obrirel.stats.gsid

/**
 * Reports the outcome of obtaining a [SID].
 */
interface SIDListener {
    /** Called after the SID was successfully obtained. */
    fun onSidLoaded(sid: SID)

    /** Called if an error has occurred that needs to be handled. */
    fun onSidError(e: java.lang.Exception)

    /** Called if the SID is not available. */
    fun onSidNotAvailable()
}
