/*
 * Adapts WAStatsClientImpl to the SznStatsClient interface by forwarding events, location updates
 * and pause/resume to one implementation built in the companion.
 */
package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.location.Location

import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.connectivity.Connectivity

class WAStatsClient(context: Context, config: WAConfig): SznStatsClient {
	private val clientImpl: WAStatsClientImpl = createImpl(context, config)

	override fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
		clientImpl.logEvent(event, forceSend)
	}

	override fun logEventEnd(event: SznBaseEvent) {
		clientImpl.logEventEnd(event)
	}

	override fun logEventStart(event: SznBaseEvent) {
		clientImpl.logEventStart(event)
	}

	override fun onLocationChanged(location: Location?) {
		clientImpl.onLocationChanged(location)
	}

	/**
	 * Pause and resume map to stop and start on the implementation, not to onStop/onStart.
	 */
	override fun onPause() {
		clientImpl.stop()
	}

	override fun onResume() {
		clientImpl.start()
	}

	override fun onStart() {
		// Start and stop use the interface's default bodies and do not reach the implementation.
		super<SznStatsClient>.onStart()
	}

	override fun onStop() {
		super<SznStatsClient>.onStop()
	}

	companion object {

		private fun createImpl(context: Context, config: WAConfig): WAStatsClientImpl {
			// Connectivity and the dispatcher get the application context, so they do not hold an
			// activity.
			val connectivity = Connectivity(context.getApplicationContext())
			val requestsDispatcher = WARequestDispatcher(context.getApplicationContext(), config)
			val requestFormatter = WARequestBuilder()

			return WAStatsClientImpl(context, config, connectivity, requestsDispatcher, requestFormatter)
		}
	}
}
