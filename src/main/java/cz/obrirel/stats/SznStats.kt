/*
 * Process-wide facade over one SznStatsCore: withClients builds the core once from the application
 * context, a config and clients, and every later call returns that same core. Properties and
 * logging calls delegate to the core. Until it exists, getters return fallbacks such as "" or -1,
 * setters and log calls do nothing, and sid, deviceInfo and config throw RuntimeException. The
 * logEvent, logImpress and logError helpers build an event through SznEvent, let an optional
 * lambda configure it, then log it without forcing a send.
 */
package cz.obrirel.stats

import android.app.Application
import android.content.Context
import android.location.Location
import cz.obrirel.stats.core.DeviceInfo
import cz.obrirel.stats.core.SznStatsCore
import cz.obrirel.stats.gsid.SID
import cz.obrirel.stats.gsid.SIDListener

object SznStats {
    /**
     * The partnerId getter falls back to this same -1 literal.
     */
    const val PARTNER_ID_EMPTY = -1

    /**
     * Assigned only inside the synchronized block of withClients and never cleared in this object.
     */
    private var instance: SznStatsCore? = null

    val advertisingId: String
        get() = instance?.advertisingId ?: ""

    val platformString: String
        get() = instance?.platform ?: ""

    val installId: String
        get() = instance?.installId ?: ""

    /**
     * These getters have no fallback value, so they fail fast before initialization.
     */
    val sid: SID
        get() = instance?.getSid() ?: throw RuntimeException("SznStats not initialized!")

    val appPackageName: String
        get() = instance?.appPackageName ?: ""

    val appVersion: String
        get() = instance?.appVersion ?: "-1.-1.-1"

    val appFirstInstallTime: Long
        get() = instance?.appFirstInstallTime ?: -1

    val appLastUpdateTime: Long
        get() = instance?.appLastUpdateTime ?: -1

    val deviceInfo: DeviceInfo
        get() = instance?.deviceInfo ?: throw RuntimeException("SznStats not initialized!")

    val sznPhoneId: String
        get() = instance?.sznPhoneId ?: ""

    var euconsent: String?
        get() = instance?.euconsent
        set(euconsentString) {
            instance?.euconsent = euconsentString
        }

    var abTest: String
        get() = instance?.abTest ?: ""
        set(abTestString) {
            instance?.abTest = abTestString
        }

    /**
     * InstallReferrerReceiver also writes this property. A value set before initialization is
     * lost.
     */
    var installReferrer: String
        get() = instance?.getInstallReferrer() ?: ""
        set(referrer) {
            instance?.setInstallReferrer(referrer)
        }

    /**
     * Toto parneraud ID. Identifikace instalace (z AppStory) do logu.
     */
    var partnerId: Int
        get() = instance?.getPartnerId() ?: -1
        set(partnerId) {
            // Ignored before initialization, so the getter keeps returning -1 until a core exists.
            instance?.setPartnerId(partnerId)
        }

    /**
     * Vrací last-known location (poslední známou)
     */
    var location: Location?
        /**
         * Ziska posledni znamou polohu (ulozenou)
         */
        get() = instance?.location
        /**
         * Manualne nastavi polohu. Muze nastavit i Null.
         * Jinak je to nastaveno automaticky polohou kterou ziska posledni znamou.
         */
        set(location) {
            instance?.location = location
        }

    /**
     * unikatne vygenerovane Seznam id :)
     * nastaveni RUS id ziskane ze service-call.
     */
    @Deprecated("Rus id bude v budoucnu odstraneno, pouzivejte SznStats.said")
    var rusId: Long?
        get() = instance?.rusId
        set(rusId) {
            instance?.rusId = rusId
        }

    /**
     * Seznam's Advanced Identificator
     */
    var said: String?
        get() = instance?.said
        set(sAIDString) {
            instance?.said = sAIDString
        }

    val config: SznStatsConfig
        get() = instance?.sznStatsConfig
                ?: throw RuntimeException("SznStats not initialized!")

    @JvmOverloads
    fun logEvent(event: SznBaseEvent, forceSend: Boolean = false) {
        instance?.logEvent(event, forceSend)
    }

    /**
     * Uses SznStatsConfig(true): the advertising ID is enabled and requestNewSid keeps its default
     * of true.
     */
    fun withClients(context: Context, vararg clients: SznStatsClient): SznStatsCore {
        return withClients(context, SznStatsConfig(true), clients.asList())
    }

    fun withClients(context: Context, sznStatsConfig: SznStatsConfig, vararg clients: SznStatsClient): SznStatsCore {
        return withClients(context, sznStatsConfig, clients.asList())
    }

    /**
     * The unlocked check returns an existing core quickly, and the locked recheck stops two
     * threads from both creating one. Once a core exists, the arguments of later calls are
     * ignored, so a second call with other clients gets the first core back.
     */
    private fun withClients(context: Context, sznStatsConfig: SznStatsConfig, clients: List<SznStatsClient>): SznStatsCore {
        instance?.let { return it }
        synchronized(this) {
            if (instance == null)
                // The cast throws ClassCastException if the application context is not an
                // Application.
                instance = SznStatsCore(context.applicationContext as Application, sznStatsConfig, clients)
            return instance!!
        }
    }

    /**
     * Example: logEvent("open") { this["screen"] = "home" } sets a param through SznBaseEvent.set
     * before logging. Without a core the event is built and then dropped.
     */
    fun logEvent(action: String, setup: (ActionEvent.() -> Unit)? = null) {
        val event = SznEvent.createEvent(action)
        setup?.invoke(event)
        logEvent(event)
    }

    fun logEventStart(event: SznBaseEvent) {
        instance?.logEventStart(event)
    }

    fun logEventEnd(event: SznBaseEvent) {
        instance?.logEventEnd(event)
    }

    /**
     * Follows the same build, configure and log sequence, producing an ActionImpress.
     */
    fun logImpress(viewId: String, setup: (ActionImpress.() -> Unit)? = null) {
        val impress = SznEvent.createImpress(viewId)
        setup?.invoke(impress)
        logEvent(impress)
    }

    /**
     * Follows the same sequence, producing an ActionError. stackTrace may be null.
     */
    fun logError(errorLabel: String, stackTrace: String?, setup: (ActionError.() -> Unit)? = null) {
        val error = SznEvent.createError(errorLabel, stackTrace)
        setup?.invoke(error)
        logEvent(error)
    }

    /**
     * Add a SIDListener to the clients.
     */
    fun addSidListener(listener: SIDListener) {
        // A listener added before initialization is not stored, so it never receives SID updates.
        instance?.addSidListener(listener)
    }

    /**
     * Remove a SIDListener from the client's list.
     *
     */
    fun removeSidListener(listener: SIDListener) {
        instance?.removeSidListener(listener)
    }
}
