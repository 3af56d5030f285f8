package cz.obrirel.stats

import android.location.Location

/**
 * Interface representující libovolného klienta statistik.
 *
 */
interface SznStatsClient {

    fun logEventStart(event: SznBaseEvent)

    fun logEventEnd(event: SznBaseEvent)

    fun logEvent(event: SznBaseEvent, forceSend: Boolean)

    /**
     * Lifecycle hooks default to no-ops, so a client overrides only those it needs.
     */
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}

    /**
     * V klientu je příležitost ohlásit přijetí nové polohy.
     */
    fun onLocationChanged(location: Location?) {}

}
