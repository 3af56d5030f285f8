/*
 * Copies the "referrer" string extra of an incoming broadcast into SznStats.installReferrer, which
 * hands it on to the core instance.
 */
package cz.obrirel.stats

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Reprezentuje předaný install referrer v Intentu (pomocí [Intent.putExtra] broadcastu INSTALL_REFFERER). Lze
 * získat pomocí [SznStats.installReferrer].
 *
 */
class InstallReferrerReceiver : BroadcastReceiver() {

    companion object {

        private val TAG = "InstallReferrerReceiver"

    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // A missing or null extra leaves the stored referrer unchanged, and before SznStats is
            // initialized the setter discards the value.
            if (intent.hasExtra("referrer")) {
                val referrer = intent.getStringExtra("referrer")
                if (referrer != null) {
                    SznStats.installReferrer = referrer
                }
            }
        } catch (ex: Exception) {
            // Any exception is logged here instead of leaving onReceive.
            Log.e(TAG, "Exception parsing referrer.", ex)
        }
    }

}
