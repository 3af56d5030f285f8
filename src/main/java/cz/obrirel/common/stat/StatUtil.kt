package cz.obrirel.common.stat

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznEvent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.firebaseclient.FirebaseStatsClient
import cz.obrirel.stats.wastatsclient.Host
import cz.obrirel.stats.wastatsclient.WAConfig
import cz.obrirel.stats.wastatsclient.WAStatsClient

abstract class StatUtil {

    companion object {
        /**
         * Fixed to true, so the reporter is always built with the production host and never the
         * test host.
         */
        private val IS_PRODUCTION = true
        @JvmStatic
        lateinit var APP_NAME: String
        lateinit var REPORTER: WAConfig

        /**
         * Z AndroidManifest.xml si načte název aktuálně běžící aplikace.
         *
         * @param context is an instance of current context
         */
        fun readAppMetadataConfig(context: Context) {
            // Only the first successful call reads the manifest; later calls keep the first name
            // even with another context.
            if (::APP_NAME.isInitialized) {
                return  // already initialized
            }
            try {
                val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                // A missing key gives an empty name; a missing meta-data bundle makes metaData
                // null and lands in the catch with APP_NAME still unset.
                val name = ai.metaData.getString("SERVICE_NAME", "")
                APP_NAME = name
                REPORTER = WAConfig(name, if (IS_PRODUCTION) Host.Prod() else Host.Test())
            } catch (e: Exception) {
                // On failure REPORTER stays uninitialized too, so the next with() call throws when
                // it reads it.
                Log.e("CNS-Stats", "Don't forget to configure <meta-data android:name=\"SERVICE_NAME\" android:value=\"...\"/> in your AndroidManifest.xml file.")
            }
        }
    }

    /**
     * Vytvoří event o dané hodnotě
     *
     * @param action název akce
     * @return [ActionEvent] for typed JSON report
     */
    fun event(action: String): ActionEvent {
        val event = SznEvent.createEvent(action)
        // Typed output keeps numbers such as the download counts as JSON numbers instead of
        // strings.
        event.isTypedJsonOutput = true // send JSON types in reports
        return event
    }

    /**
     * Report na backend, pokud je nastaven.
     */
    fun hit(event: SznBaseEvent) {
        SznStats.logEvent(event)
    }

    /**
     * Nastaví analytiku (reporter). Zjišťuje jméno aplikace ze strukturovaných
     * metadat android manifestu (SERVICE_NAME).
     *
     * @return vrací stejnou instanci StatUtil
     */
    fun with(context: Context): StatUtil {
        // Use this function to read XML metadata configuration
        StatUtil.readAppMetadataConfig(context)
        // Must run after readAppMetadataConfig, because the WAStats client is built from REPORTER
        // set there.
        SznStats.withClients(context,
                // For WAStats logging - use Test or Prod configuration
                WAStatsClient(context, REPORTER),
                FirebaseStatsClient())
        return this
    }
}
