/*
 * Receives SID response broadcasts and passes a SID built from their extras to the callback given
 * at construction. Broadcasts with another action, sent by this same app, or with a null or empty
 * SID value are dropped without calling the callback.
 */
package cz.obrirel.stats.gsid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

internal class SIDResponseReceiver(private val callback: (sid: SID) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action != ACTION_SID_RESPONSE) {
            return
        }
        val senderPackage = intent.getStringExtra(EXTRA_PACKAGE)
        Log.d(LOGTAG, "Response action from: $senderPackage")
        // Skips responses this app sent itself, so only other packages' SIDs reach the callback.
        if (senderPackage == context.packageName) {
            return
        }
        val sid = intent.getStringExtra(EXTRA_SID)
        val sLupdateAt = intent.getLongExtra(EXTRA_SID_LOCAL_UPDATE_TIME, 0)
        if (sid?.isNotEmpty() == true) {
            callback(SID(sid, sLupdateAt, senderPackage ?: ""))
        }
    }

    companion object {
        const val LOGTAG = "SznStats:SIDResponse"
        const val ACTION_SID_RESPONSE = "cz.obrirel.stats.sid.ACTION_SID_RESPONSE_2"
        const val EXTRA_SID = "_extra_sid"
        const val EXTRA_SID_LOCAL_UPDATE_TIME = "_extra_sid_local_update_time"
        const val EXTRA_PACKAGE = "_extra_package"
    }

}
