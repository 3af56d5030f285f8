package unnamed

import android.util.Log

/**
 * Debug log of a message followed by a value, under [tag].
 */
internal fun logMessage(message: String, value: Any?, tag: String) {
    // No separator is added, so the message must end with its own spacing.
    Log.d(tag, message + value)
}
