/*
 * Answers a broadcast carrying ACTION_SID_REQUEST by reading the SID from SznStats and, when it is
 * not empty, passing it to SIDProvider.publishSid; other actions are ignored.
 */
package cz.obrirel.stats.gsid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import cz.obrirel.stats.SznStats

/**
 * Background tato appka, ktera si ve svem ulozisti drzi GSID, toto vraci pri zaslani implicitniho
 * broadcastu.
 */
class SIDRequestReceiver : BroadcastReceiver() {

    companion object {
        private const val LOGTAG = "SznStats:SIDRequest"
        /**
         * Action string that a broadcast must carry for onReceive to respond.
         */
        const val ACTION_SID_REQUEST = "cz.obrirel.stats.sid.ACTION_SID_REQUEST_2"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_SID_REQUEST == intent.action) {
            Log.d(LOGTAG, "Sid request from ${context.packageName}")
            try {
                val sid = SznStats.sid
                // An empty SID publishes nothing, so the request gets no reply.
                if (!sid.isEmpty) {
                    Log.d(LOGTAG, String.format("REQUEST accepted: response is %s", sid))
                    SIDProvider.publishSid(context, sid)
                }
            } catch (e: Exception) {
                Log.e("SznStarts:SIDRequest", e.toString())
            }
        }
    }
}
