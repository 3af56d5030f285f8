/*
 * Turns lifecycle calls, analytics events, location and connectivity changes into WARequest
 * objects from WARequestBuilder and queues them on WARequestDispatcher. onStart cancels any
 * pending session end, starts the dispatcher and connectivity, and opens a session once. onStop
 * stops connectivity and schedules the session end 3 seconds later, so a stop followed quickly by
 * a start keeps the same session. isSessionStarted, stopJob and lastLocation are the state these
 * paths share.
 */
package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.location.Location
import android.util.Log

import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.connectivity.Connectivity
import cz.obrirel.stats.connectivity.Connectivity.ConnectionType
import cz.obrirel.stats.utils.Data
import cz.obrirel.stats.utils.RefCountedService
import cz.obrirel.stats.wastatsclient.db.WARequest

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WAStatsClientImpl internal constructor(
	context: Context,
	private val config: WAConfig,
	private val connectivity: Connectivity,
	private var requestDispatcher: WARequestDispatcher,
	private var requestBuilder: WARequestBuilder
): RefCountedService() {
	private val context = context.applicationContext
	private var currentConnectionType: ConnectionType? = null
	private var lastLocation: Location? = null
	private var isSessionStarted = false
	/**
	 * Single-thread dispatcher used only to run the stop job's delay.
	 */
	private var statsDispatcher: CoroutineDispatcher
	private var stopJob: Job? = null

	init {
		val executor = Executors.newSingleThreadExecutor()
		statsDispatcher = executor.asCoroutineDispatcher()

		// listen for connection changes
		connectivity.addListener(object : Connectivity.IConnectionChangedListener {
			override fun onConnectionChanged(connectionType: ConnectionType) {
				// A repeated report of the same type is ignored; only a real change updates
				// isConnected and, with logConnectivity set, queues a connection-change request.
				if (currentConnectionType != connectionType) {
					currentConnectionType = connectionType
					requestDispatcher.isConnected = connectionType != ConnectionType.None
					if (config.logConnectivity) {
						if (config.debug) {
							Log.d(LOG_TAG, "Connection changed: $connectionType");
						}
						addConnectionChange()
					}
				}
			}
		})
	}

	private fun addConnectionChange() {
		if (config.debug) {
			Log.d(LOG_TAG, "adding connection change")
		}

		val request = requestBuilder.createConnectionChange(config, connectivity.connectionInfo)
		requestDispatcher.addRequest(request, false)
	}

	private fun cancelStopJob() {
		if (stopJob != null) {
			if (config.debug) {
				Log.d(LOG_TAG, "canceling stop job")
			}
			stopJob!!.cancel()
			stopJob = null
		}
	}

	private fun startSession() {
		// Repeated onStart calls before a session end produce only one session-start request.
		if (isSessionStarted) return

		if (config.debug) {
			Log.d(LOG_TAG, "creating session start")
		}

		isSessionStarted = true

		val data = Data()

		val dm = context.resources.displayMetrics
		data.put(KEY_DISPLAY_RESOLUTION, "${dm.widthPixels}x${dm.heightPixels}")

		val firstInstall = SznStats.appFirstInstallTime
		// -1 partner id, -1 install time and an empty referrer mean unknown, so those keys are
		// left out.
		if (firstInstall > -1) {
			data.put(KEY_FIRST_INSTALL, requestBuilder.formatTimestamp(firstInstall))
		}

		val installReferrer = SznStats.installReferrer
		if (installReferrer.isNotEmpty()) {
			data.put(KEY_REFERRER, installReferrer)
		}

		val partnerId = SznStats.partnerId
		if (partnerId != -1) {
			data.put(KEY_PARTNER_ID, partnerId.toString())
		}

		val request = requestBuilder.createStartSession(config, data, connectivity.connectionInfo)

		requestDispatcher.addRequest(request, false)
	}

	private fun startStopJob() {
		if (stopJob != null) {
			stopJob?.cancel()
		}

		// Any earlier job is cancelled first, so only the latest stop can end the session.
		stopJob = GlobalScope.launch(statsDispatcher) {
			if (config.debug) {
				Log.d(LOG_TAG, "stop job start")
			}

			// The delay can be cancelled, so cancelStopJob during these 3 seconds prevents the
			// session end.
			delay(3000L)

			withContext(Dispatchers.Main) {
				// The session end runs on the main thread and is skipped if the job was cancelled.
				if (isActive) {
					stopSession()
				} else {
					if (config.debug) {
						Log.d(LOG_TAG, "stop job canceled")
					}
				}
			}
		}
	}

	internal fun stopSession() {
		if (config.debug) {
			Log.d(LOG_TAG, "stopping session")
		}

		// Clearing the flag lets the next onStart open a new session; the end request is queued
		// before the dispatcher is stopped.
		isSessionStarted = false

		val request = requestBuilder.createEndSession(config, connectivity.connectionInfo)

		requestDispatcher.addRequest(request, false)
		requestDispatcher.stop()
	}

	fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
		if (config.debug) {
			Log.d(LOG_TAG, "logEvent $event")
		}

		var request: WARequest? = null

		// Event types other than these three build no request and are dropped.
		when (event) {
			is ActionImpress -> {
				request = requestBuilder.createImpress(config, event, connectivity.connectionInfo)
			}

			is ActionEvent -> {
				request = requestBuilder.createEvent(config,  event, connectivity.connectionInfo)
			}

			is ActionError -> {
				request = requestBuilder.createError(config,  event, connectivity.connectionInfo)
			}

			else -> {
			}
		}

		if(request != null) {
			requestDispatcher.addRequest(request, forceSend)
		}
	}

	fun logEventEnd(event: SznBaseEvent) {
		if (config.debug) {
			Log.d(LOG_TAG, "logEventEnd")
		}

		// Both the start and end variants only log and forward with forceSend false.
		logEvent(event, false)
	}

	fun logEventStart(event: SznBaseEvent) {
		if (config.debug) {
			Log.d(LOG_TAG, "logEventStart")
		}

		logEvent(event, false)
	}

	fun onLocationChanged(location: Location?) {
		// Only the change from no location to a location queues a forced request; later updates
		// just replace lastLocation, and a null resets it so the next fix is logged again.
		if(lastLocation == null && location != null) {
			Log.d(LOG_TAG, "logLocation " + location!!)
			val request = requestBuilder.createLocationChange(config)
			requestDispatcher.addRequest(request, true)
		}

		lastLocation = location
	}

	override fun onStart() {
		if (config.debug) {
			Log.d(LOG_TAG, "start")
		}

		// A restart within 3 seconds cancels the pending end; isSessionStarted is still true, so
		// startSession then does nothing.
		cancelStopJob()

		// start refcounted services to get things going
		requestDispatcher.isConnected = connectivity.isConnected()
		requestDispatcher.start()
		connectivity.start()
		// start session
		startSession()
	}

	override fun onStop() {
		if (config.debug) {
			Log.d(LOG_TAG, "stop")
		}

		// properly stop refcounted services
		connectivity.stop()
		// session stop always with job and timeout - to ensure that it remains open if only temporary unfocus happens
		startStopJob()
	}

	companion object {
		private const val LOG_TAG = "WAStats:Client"
		private const val KEY_DISPLAY_RESOLUTION = "screen"
		private const val KEY_FIRST_INSTALL = "first_install"
		private const val KEY_PARTNER_ID = "partner_id"
		private const val KEY_REFERRER = "install_referrer"
	}
}
