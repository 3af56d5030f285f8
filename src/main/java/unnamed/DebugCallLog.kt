package unnamed

import android.util.Log

/**
 * Small helpers the callers use for debug logging and string joining.
 */
object DebugCallLog {

    /** Logs [message] followed by [value] under [tag]. */
    fun log(message: String, value: Any?, tag: String) {
        Log.d(tag, message + value)
    }

    fun concat(first: String, second: Any?): String = first + second
}
