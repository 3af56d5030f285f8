/*
 * Keeps one persistent SID, cached in memory and saved in shared preferences, and refreshes it
 * each time the service starts. loadSid first reports any saved SID to listeners. requestSidUpdate
 * then asks other apps for their SIDs by broadcast, sends the newest candidate to the server and
 * keeps whichever result wins. The response receiver has to be registered in onStart before
 * loadSid runs, because SIDs that arrive during the two-second wait are collected only through it
 * into sharedSIDs. sharedSIDs, _sid and sidLoadJob are used from the main thread: coroutines run
 * on Dispatchers.Main and the receiver is registered without a handler.
 */
package cz.obrirel.stats.gsid

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.core.content.ContextCompat
import cz.obrirel.stats.utils.RefCountedService
import java.io.IOException
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

/**
 * Obstarava persistentni SID. Uchovava SID v lokalnim ulozisti a zaroven ho sdili
 * s ostatnimi appkami tak, ze ho posila v broadcastu.
 * Pri aktualizaci se zjistuji sdilena SID, nejnovejsi se posila na server a
 * ten vrati aktualni, ktere je pak ulozeno lokalne.
 */
internal class SIDProvider(context: Application) : RefCountedService() {

    companion object {
        private const val LOGTAG = "SznStats:SIDProvider"
        private const val PREFERENCE_WEB_ANAL = "sidPreferences"
        private const val KEY_GSID = "sid"
        private const val KEY_GSID_SOURCE = "sidSource"
        private const val KEY_GSID_LOCAL_UPDATE_TIME = "sidCreateTst"

        private const val SID_REQUEST_URL = "https://sid.example/app/sid"

        /**
         * Sends the SID, its update time and this app's package under the response action, the
         * same action onStart listens for, so the requesting app can collect it.
         */
        fun publishSid(context: Context, sid: SID) {
            context.sendBroadcast(Intent("cz.obrirel.stats.sid.ACTION_SID_RESPONSE_2").apply {
                putExtra("_extra_sid", sid.sidCookie)
                putExtra("_extra_sid_local_update_time", sid.localUpdateTime)
                putExtra("_extra_package", context.packageName)
            })
        }
    }

    private val context = context.applicationContext

    private val preferences = context.getSharedPreferences(PREFERENCE_WEB_ANAL, Context.MODE_PRIVATE)

    private val sidResponseReceiver = SIDResponseReceiver(::onSharedSIDObtained)

    /**
     * Cleared at the start of each request and filled by the receiver during the wait in
     * requestSharedSid; it is read only after that delay.
     */
    private val sharedSIDs = mutableListOf<SID>()

    private val sidListeners = mutableListOf<SIDListener>()

    private var _sid: SID? = null

    /**
     * The first read loads the SID from preferences; missing keys give empty strings and time 0,
     * so a never-saved SID is an empty SID, not null. The setter writes only when the value
     * differs from the cache, and apply() saves in the background.
     */
    var sid: SID
        get() = _sid ?: SID(
            preferences.getString(KEY_GSID, "") ?: "",
            preferences.getLong(KEY_GSID_LOCAL_UPDATE_TIME, 0),
            preferences.getString(KEY_GSID_SOURCE, "") ?: ""
        ).also {
            _sid = it
        }
        set(value) {
            if (value != _sid) {
                _sid = value
                preferences.edit()
                    .putString(KEY_GSID, value.sidCookie)
                    .putLong(KEY_GSID_LOCAL_UPDATE_TIME, value.localUpdateTime)
                    .putString(KEY_GSID_SOURCE, value.originPackageId)
                    .apply()
            }
        }

    /**
     * Non-null while a load coroutine is running; loadSid checks it so that loads never overlap.
     */
    private var sidLoadJob: Job? = null

    fun addSidListener(listener: SIDListener) {
        sidListeners.add(listener)
    }

    fun removeSidListener(listener: SIDListener) {
        sidListeners.remove(listener)
    }

    private fun loadSid() {

        if (sidLoadJob?.isActive == true) {
            return
        }
        @OptIn(DelicateCoroutinesApi::class)
        sidLoadJob = GlobalScope.launch(Dispatchers.Main.immediate) {
            try {
                // The saved SID is passed on even when it is empty; requestSidUpdate checks
                // emptiness at the end.
                val sid = sid
                if (sid.isNotEmpty) {
                    Log.d(LOGTAG, "Have saved SID: $sid")
                    propagateLoadedSid(sid)
                }
                requestSidUpdate(sid)
            } catch (e: Exception) {
                propagateSidError(e)
            } finally {
                sidLoadJob = null
            }
        }
    }

    private fun onSharedSIDObtained(sid: SID) {
        sharedSIDs.add(sid)
    }

    /**
     * Z odpovedi serveru vytahne pole "sid".
     */
    @Throws(JSONException::class)
    private fun parseSid(body: String): String {
        Log.d(LOGTAG, "New sid data: $body")

        // getString throws JSONException when "sid" is missing; requestServerSid catches it and
        // returns null.
        return with(JSONObject(body)) {
            getString("sid")
        }
    }


    private fun propagateLoadedSid(sid: SID) {
        sidListeners.forEach { it.onSidLoaded(sid) }
    }

    private fun propagateNoSidAvailable() {
        sidListeners.forEach { it.onSidNotAvailable() }
    }

    private fun propagateSidError(exception: Exception) {
        sidListeners.forEach {
            it.onSidError(exception)
        }
    }

    /**
     * Posle stare SID na server a vrati nove SID ze serveru, pri chybe nebo prazdne odpovedi null.
     */
    private suspend fun requestServerSid(oldSid: SID? = null): SID? =
        withContext(Dispatchers.IO) {
            try {
                Log.d(LOGTAG, "Requesting server SID")
                // Strips the first "sid=" prefix that stored SIDs carry, e.g. "sid=abc" becomes
                // "abc". A null SID is sent as an empty string.
                val oldSidStr = oldSid?.sidCookie?.replaceFirst("sid=", "") ?: ""
                Log.d(LOGTAG,"Old sid: $oldSidStr")

                val client = OkHttpClient.Builder()
                    .build()
                val request: Request = Request.Builder()
                    .url(SID_REQUEST_URL)
                    .post(
                        FormBody.Builder()
                            .add("gsid_cookie", oldSidStr)
                            .build()
                    )
                    .build()

                val response = client.newCall(request).execute()

                response.use {
                    // Any status other than 200 gives null, so the caller falls back to the shared
                    // or local SID.
                    if (response.code != 200) {
                        return@withContext null
                    }

                    @Suppress("DEPRECATION")
                    val body = response.body ?: throw IOException("No SID body!")


                    val sid = parseSid(body.string())
                    // An empty "sid" counts as no SID. Otherwise the new SID gets the prefix, the
                    // current time and this package as its origin.
                    return@withContext if (sid.isEmpty()) {
                        null
                    } else SID(
                            "sid=$sid",
                        System.currentTimeMillis(),
                        context.packageName,
                    )
                }
            } catch (emitted: Exception) {
                // Network, body and parse failures are all logged and become null, so they never
                // reach onSidError.
                Log.e(LOGTAG, emitted.toString())
                return@withContext null
            }
        }

    private suspend fun requestSharedSid(): SID? = withContext(Dispatchers.Main.immediate) {


        sharedSIDs.clear()
        // Each app that declares a receiver for the request action gets its own explicit copy;
        // replies come back through sidResponseReceiver.
        sendImplicitBroadcast(Intent(SIDRequestReceiver.ACTION_SID_REQUEST))

        // caka se timeout
        delay(2000)

        Log.d(LOGTAG, "Loaded shared SIDs: ${sharedSIDs}")

        // Picks the SID with the newest localUpdateTime; on a tie the earlier response stays.
        // Times 100, 300, 300 pick the first 300. No responses give null.
        sharedSIDs.fold(null as SID?) { currSid: SID?, newSid: SID ->
            if (currSid == null || currSid.localUpdateTime < newSid.localUpdateTime) newSid else currSid
        }
    }

    private suspend fun requestSidUpdate(localSid: SID?) {
        Log.d(LOGTAG, "Requesting SID update: $sid")

        val sharedSid = requestSharedSid()

        // Local wins only when it is strictly newer; on equal times the shared SID is sent. Local
        // 500 and shared 500 send the shared one.
        val sidToSend = if (localSid == null) {
            sharedSid
        } else {
            if (sharedSid == null || localSid.localUpdateTime > sharedSid.localUpdateTime) {
                localSid
            } else {
                sharedSid
            }
        }

        val serverSid = requestServerSid(sidToSend)

        // Fallback order is the server SID, then a shared SID that differs from the local one.
        // "Not available" is reported only when the local SID is null or empty, since a non-empty
        // local SID was already reported by loadSid. Assigning sid also saves it to preferences.
        if (serverSid != null) {
            Log.d(LOGTAG, "Using server SID: $serverSid")
            sid = serverSid
            propagateLoadedSid(sid)
        } else if (sharedSid != null && sharedSid != localSid) {
            Log.d(LOGTAG, "Using shared SID: $sharedSid")
            sid = sharedSid
            propagateLoadedSid(sid)
        } else if (localSid == null || !localSid.isNotEmpty) {
            propagateNoSidAvailable()
        }
    }

    private fun sendImplicitBroadcast(intent: Intent) {
        // Finds matching receivers across installed apps and addresses each copy to its component,
        // so the broadcast is sent explicitly.
        with(context.packageManager.queryBroadcastReceivers(intent, 0)) {
            forEach {
                Log.d(
                    LOGTAG,
                    "Broadcast receiver found: ${it.activityInfo.applicationInfo.packageName}"
                )
                context.sendBroadcast(Intent(intent).apply {
                    component = ComponentName(
                        it.activityInfo.applicationInfo.packageName,
                        it.activityInfo.name
                    )
                })
            }
        }
    }

    override fun onStart() {
        // Registration must come before loadSid so the receiver is active when requestSharedSid
        // broadcasts.
        ContextCompat.registerReceiver(context,
            sidResponseReceiver,
            IntentFilter("cz.obrirel.stats.sid.ACTION_SID_RESPONSE_2"),
            // Flag "RECEIVER_EXPORTED" je treba zde pouzit kvuli implicitnimu broadcastu
            // z jinych aplikaci, ktery specifikuje jen akci.
            ContextCompat.RECEIVER_EXPORTED)

        loadSid()
    }

    override fun onStop() {
        // unregisterReceiver throws if the receiver is not registered, e.g. after a second onStop;
        // the error is only logged.
        try {
            context.unregisterReceiver(sidResponseReceiver)
        } catch (emitted: Exception) {
            Log.w("SDIProvider", "Error unregistering sid receiver - $emitted")
        }
    }
}
