/*
 * Acts as a hub that holds shared event parameters and app and device identity values, and passes
 * each logging call and lifecycle signal to every client in list order. The constructor loads the
 * install ID, optionally loads the advertising ID, and wires activity lifecycle callbacks. Start
 * and stop notify clients, and start also checks for preinstallation. Resume and pause start and
 * stop the SID provider before notifying clients. Identifiers, the referrer and the partner ID
 * persist in SharedPreferences, split across SznStatsPrefs, webAnalPrefs and a separate file that
 * holds the install ID.
 */
package cz.obrirel.stats.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznEvent
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.SznStatsConfig
import cz.obrirel.stats.gsid.SID
import cz.obrirel.stats.gsid.SIDListener
import cz.obrirel.stats.gsid.SIDProvider
import cz.obrirel.stats.utils.UUIDGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SznStatsCore(
        private val context: Application,
        val sznStatsConfig: SznStatsConfig,
        private val clients: List<SznStatsClient>
) {

    companion object {
        private const val PREFERENCE_SZN_STATS = "SznStatsPrefs"
        private const val PREFERENCE_OLD_WEBANAL = "webAnalPrefs"
        private const val KEY_AAID = "webAnalAaid"
        private const val KEY_REFERRER = "install_referrer"
        private const val KEY_INSTALL_ID = "webAnalInstallId"
        private const val KEY_PARTNER_ID = "webAnalPartnerId"

        const val EVENT_PREINSTALLED_APP_START = "preinstalledAppStart"
        const val EVENT_ERROR = "error"
        const val EVENT_IMPRESS_PREFIX = "impress_"

        const val EVENT_DATA_STACK_TRACE = "stack_trace"
        private const val LOGTAG = "SznStatsCore"
    }

    // Start customize event params

    /** User location */
    var location: Location? = null
        set(value) {
            field = value
            // The field is stored first, so each client is handed the new value.
            clients.forEach { it.onLocationChanged(location) }
        }
    var rusId: Long? = null
    var said: String? = null
    var euconsent: String? = null
    var abTest: String? = null
    /**
     * Runs during construction and queries a content provider synchronously on the constructing
     * thread. It yields null when the provider returns no cursor or no rows, or throws.
     */
    var sznPhoneId: String? = loadSznPhoneId()

    // End customize event params

    val deviceInfo = DeviceInfo(context)

    val platform: String = "Android"

    /**
     * If the package lookup fails, the version reads as -1.-1.-1.
     */
    val appVersion: String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
    } catch (e: PackageManager.NameNotFoundException) {
        "-1.-1.-1"
    }

    val appPackageName: String = context.packageName

    /**
     * Starts empty. loadAdvertisingId fills it first from storage and then, possibly later, from
     * the main thread.
     */
    var advertisingId: String = ""
        internal set

    var installId: String = ""
        private set

    /**
     * Here and in appLastUpdateTime, -1 marks a failed package lookup.
     */
    val appFirstInstallTime: Long = try {
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
    } catch (e: PackageManager.NameNotFoundException) {
       -1
    }

    val appLastUpdateTime: Long = try {
        context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
        -1
    }

    private val sidProvider: SIDProvider = SIDProvider(context)
    private val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCE_SZN_STATS, Context.MODE_PRIVATE)

    /**
     * Computed only on first access, which is the first activity start. Either system flag marks
     * the app as preinstalled, and a failed lookup counts as not preinstalled.
     */
    private val isAppPreInstalledLazy = lazy {
            try {
                val applicationInfo = context.packageManager.getPackageInfo(context.packageName, 0).applicationInfo
                (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) || (applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0)
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
    }

    init {
        // When disabled, advertisingId keeps its empty default.
        if (sznStatsConfig.advertisingIdEnabled) {
            loadAdvertisingId()
        }
        loadInstallId()
        context.onActivityStarted {
            clients.forEach { client -> client.onStart() }
            // Runs on every activity start, so a preinstalled app logs its preinstall event each
            // time an activity starts.
            checkPreInstalledApp()
        }.onActivityStopped {
            clients.forEach { client -> client.onStop() }
        }.onActivityResumed {
            // The SID provider is active only between resume and pause.
            sidProvider.start()
            clients.forEach { client -> client.onResume() }
        }.onActivityPaused {
            sidProvider.stop()
            clients.forEach { client -> client.onPause() }
        }
    }

    private fun checkPreInstalledApp() {
        if (isAppPreInstalled()) {
            logPreInstalledAppStart()
        }
    }

    private fun isAppPreInstalled() = isAppPreInstalledLazy.value

    private fun loadAdvertisingId() {
        val preferences = context.getSharedPreferences(PREFERENCE_OLD_WEBANAL, Context.MODE_PRIVATE)

        // The stored value is used at once, so advertisingId is usable before the asynchronous
        // lookup finishes.
        val storedAdvertisingId = preferences.getString(KEY_AAID, "")
        advertisingId = storedAdvertisingId ?: ""

        // The lookup is blocking, so it runs in a background coroutine, and only its result is
        // applied on the main thread.
        GlobalScope.launch {
            try {
                val aaidInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // With limit ad tracking on, or with no ID returned, the previously stored value
                // stays in place.
                if (!aaidInfo.isLimitAdTrackingEnabled && aaidInfo.id != null) {
                    withContext(Dispatchers.Main) {
                        preferences.edit().putString(KEY_AAID, aaidInfo.id).apply()
                        advertisingId = aaidInfo.id ?: ""
                    }
                }
            } catch (e: Exception) {
                // A failure is only logged, and advertisingId keeps the stored or empty value.
                Log.e(LOGTAG, e.toString())
            }
        }
    }

    fun getSid(): SID = sidProvider.sid

    /**
     * A missing referrer reads as an empty string.
     */
    fun getInstallReferrer(): String = preferences.getString(KEY_REFERRER, "") ?: ""

    /**
     * Returns -1 until setPartnerId has been called.
     */
    fun getPartnerId(): Int = context.getSharedPreferences(PREFERENCE_OLD_WEBANAL, Context.MODE_PRIVATE).getInt(KEY_PARTNER_ID, -1)

    private fun loadInstallId() {
        val preferences = context.getSharedPreferences(KEY_INSTALL_ID, Context.MODE_PRIVATE)
        var value: String? = preferences.getString(KEY_INSTALL_ID, null)

        // On the first run a new UUID is generated and persisted, so later instances reuse the
        // same install ID for as long as that preferences file exists.
        if (value == null) {
            value = UUIDGenerator.generateUUID()
            preferences.edit().putString(KEY_INSTALL_ID, value).apply()
        }

        installId = value
    }

    fun setInstallReferrer(referrer: String) {
        preferences.edit().putString(KEY_REFERRER, referrer).apply()
    }

    fun setPartnerId(partnerId: Int) {
        context.getSharedPreferences(PREFERENCE_OLD_WEBANAL, Context.MODE_PRIVATE).edit().putInt(KEY_PARTNER_ID, partnerId).apply()
    }

    fun addSidListener(listener: SIDListener) {
        sidProvider.addSidListener(listener)
    }

    fun removeSidListener(listener: SIDListener) {
        sidProvider.removeSidListener(listener)
    }

    fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        // forceSend is passed through unchanged to every client.
        clients.forEach { it.logEvent(event, forceSend) }
    }

    fun logEventStart(event: SznBaseEvent) {
        clients.forEach { it.logEventStart(event) }
    }

    fun logEventEnd(event: SznBaseEvent) {
        clients.forEach { it.logEventEnd(event) }
    }

    private fun loadSznPhoneId(): String? {
        val uri = Uri.Builder()
            .scheme("content")
            .authority("cz.obrirel.phone.stats.PhoneIdContentProvider")
            .path("getPhoneId")
            .build()

        return try {
            // A null cursor makes the whole function return null. Only the first column of the
            // first row is read.
            context.contentResolver.query(uri, null, null, null, null)?.let {
                val phoneId = if (it.count > 0) {
                    it.moveToFirst()
                    it.getString(0)
                } else null
                it.close()
                phoneId
            }
        } catch (e: Exception) {
            Log.e(LOGTAG, e.toString())
            null
        }
    }


    private fun logPreInstalledAppStart() {
        // Spaces in the manufacturer and model become underscores, while product and brand are
        // sent unchanged. The event goes through logEvent without forcing a send.
        logEvent(SznEvent.createEvent(EVENT_PREINSTALLED_APP_START)
            .addParam("manufacturer", Build.MANUFACTURER.replace(" ", "_"))
            .addParam("model", Build.MODEL.replace(" ", "_"))
            .addParam("product", Build.PRODUCT)
            .addParam("brand", Build.BRAND), false)
    }
}
