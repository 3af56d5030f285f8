/*
 * Forwards stats events to Firebase Analytics, sending only ActionImpress, ActionEvent and
 * ActionError events. logEvent runs each event through eventMapper, then names the Firebase event
 * by its type: "impress_" plus the view, the action itself, or "error". The private logEvent
 * copies the event's params into the Firebase bundle, and typedToBundle fits each key and value to
 * the limits in the companion object. Start and end hooks log the same way as logEvent with
 * forceSend false.
 */
package cz.obrirel.stats.firebaseclient

import android.os.Bundle
import android.text.TextUtils

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.utils.Data

/**
 * Implementation of [SznStatsClient] that sends events via [FirebaseAnalytics].
 *
 * Use [eventMapper] if you need to customize some event.
 */
class FirebaseStatsClient(
    var eventMapper: (SznBaseEvent) -> SznBaseEvent = { it }
) : SznStatsClient {

    private var firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    override fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        val newEvent  = eventMapper(event) ?: return
        when (newEvent) {
            is ActionImpress -> {
                logEvent("impress_${newEvent.view}", newEvent.params)
            }
            is ActionEvent -> {
                logEvent(newEvent.action, newEvent.params)
            }
            is ActionError -> {
                // The stack trace is added only when it is non-empty, and before params is read on
                // the next step, so the "error" hit can carry it.
                if (!TextUtils.isEmpty(newEvent.stackTrace)) {
                    newEvent.addParam("stack_trace", newEvent.stackTrace!!)
                }
                logEvent("error", newEvent.params)
            }
        }
    }

    private fun logEvent(event: String, params: Data) {
        firebaseAnalytics.logEvent(event) {
            // Only the first 25 entries, in the map's iteration order, are sent; the rest are
            // dropped.
            params.entries.take(MAX_PARAMS).forEach { (key, value) ->
                typedToBundle(bundle, key, value)
            }
        }
    }

    /**
     * Puts the value into [hit] with a type-specific setter, shortening the key and string values
     * to the Firebase limits.
     */
    private fun typedToBundle(hit: Bundle, key: String, value: Any?) {
        // The key is cut to 40 characters before non-word characters are replaced one for one, so
        // "screen.name" becomes "screen_name".
        val safeKey =
            key
                .substring(0, key.length.coerceAtMost(MAX_PARAM_NAME_LENGTH))
                .replace("\\W".toRegex(), "_")

        when (value) {
            is String -> {
                val safeValue =
                    value.substring(0, value.length.coerceAtMost(MAX_PARAM_VALUE_LENGTH))
                hit.putString(safeKey, safeValue)
            }
            is Long -> hit.putLong(safeKey, value)
            is Int -> hit.putInt(safeKey, value)
            is Double -> hit.putDouble(safeKey, value)
            is Float -> hit.putFloat(safeKey, value)
            is Boolean -> hit.putBoolean(safeKey, value)
            else -> {
                // A null value is sent as an empty string.
                val text = value?.toString() ?: ""
                val safeValue =
                    text
                        .substring(0, text.length.coerceAtMost(MAX_PARAM_VALUE_LENGTH))
                hit.putString(safeKey, safeValue)
            }
        }
    }

    override fun logEventEnd(event: SznBaseEvent) {
        logEvent(event, false)
    }

    override fun logEventStart(event: SznBaseEvent) {
        logEvent(event, false)
    }

    companion object {
        private const val MAX_PARAMS = 25
        private const val MAX_PARAM_NAME_LENGTH = 40
        private const val MAX_PARAM_VALUE_LENGTH = 100
    }
}
