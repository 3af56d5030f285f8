package cz.obrirel.ads.utils

/**
 * Log of the advert library, written to the platform log under the caller's tag.
 */
object Log {
    /**
     * The tag is passed on as given, null included.
     */
    fun d(tag: String?, message: String) {
        android.util.Log.d(tag, message)
    }

    fun e(tag: String?, message: String) {
        android.util.Log.e(tag, message)
    }
}
