/*
 * Receives media button broadcasts and forwards only the first press of a key to MediaService by
 * starting it as a foreground service. The original intent is retargeted and flagged with an extra
 * before the start. A denied background start on Android 12 and later is logged, and any other
 * failure propagates.
 */
package cz.obrirel.common.media.service

import android.app.ForegroundServiceStartNotAllowedException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.KeyEvent
import androidx.core.content.ContextCompat

class MediaButtonReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(logTag, "Received intent")
        // Drops null arguments, other actions, and intents that carry no key event.
        if (intent == null || context == null || Intent.ACTION_MEDIA_BUTTON != intent.action || !intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
            Log.d(logTag, "Ignore unsupported intent: $intent")
            return
        }
        val keyEvent = intent.extras?.get(Intent.EXTRA_KEY_EVENT) as? KeyEvent
        // Only ACTION_DOWN with a repeat count of 0 gets through, so button releases and
        // auto-repeats while the button is held start nothing.
        if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.repeatCount == 0) {
            Log.d(logTag, "Calling ContextCompat.startForegroundService()")

            // The incoming intent is reused, so the key event extra reaches the service together
            // with the flag.
            intent.setComponent(ComponentName(context, MediaService::class.java))
            intent.putExtra(MEDIA_BUTTON_RECEIVER_INTENT, true)
            try {
                ContextCompat.startForegroundService(context, intent)
            } catch (e: Exception) {
                // The denial exception type exists only from API 31, which is why the SDK check
                // comes before the type test.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException) {
                    e.printStackTrace()
                } else {
                    throw e
                }
            }
        }
    }

    companion object {
        const val MEDIA_BUTTON_RECEIVER_INTENT = "cz.obrirel.common.media.service.MEDIA_BUTTON_RECEIVER_INTENT"

        @JvmField
        val logTag: String = "MediaButtonReceiver"
    }
}
