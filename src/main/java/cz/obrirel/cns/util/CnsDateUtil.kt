/*
 * Turns date strings into epoch milliseconds by trying several patterns in turn, and returns null,
 * with a log entry, when none of them fits.
 */
package cz.obrirel.cns.util

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Locale

object CnsDateUtil {

    fun String.toEpochMs(): Long? {
        // Longer patterns come first because parse ignores trailing text, so "yyyy-MM-dd" placed
        // first would accept a full date-time and drop its time.
        val formats = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd'T'HH:mm:ssZ")

        formats.forEach {
            try {
                // A failed pattern is swallowed so the next one is tried; patterns without Z read
                // the time in the device's default time zone.
                return SimpleDateFormat(it, Locale.getDefault()).parse(this)?.time
            } catch (e: Exception) {
            }
        }

        Log.e("CnsDateUtil", "getTimestamp: error parsing \"$this\"")
        return null
    }
}
