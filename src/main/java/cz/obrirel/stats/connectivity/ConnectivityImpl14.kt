/*
 * Implements ConnectivityImpl with the NetworkInfo API and the CONNECTIVITY_ACTION broadcast.
 * start registers a non-exported receiver for that broadcast. On each broadcast the receiver
 * re-reads the active network and passes the resolved type to the callback. stop unregisters the
 * receiver. isConnected and getConnectionType query the active network on every call.
 */
package cz.obrirel.stats.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.core.content.ContextCompat

class ConnectivityImpl14(
	context: Context,
	connectionChangeCallback: (Connectivity.ConnectionType) -> Unit
): ConnectivityImpl(context, connectionChangeCallback) {
	private fun resolveConnectionType (activeNetwork: NetworkInfo?):
			Connectivity.ConnectionType
	{
		// A missing network, or one that is not connected, counts as None before its type is
		// examined.
		if (activeNetwork == null || !activeNetwork.isConnected) {
			return Connectivity.ConnectionType.None
		}

		// Mobile variants map to Cellular, and Wi-Fi, Bluetooth and Ethernet map to Wifi. Any
		// other type, for example a VPN, falls back to Cellular.
		return when (activeNetwork.type) {
			ConnectivityManager.TYPE_MOBILE,
			ConnectivityManager.TYPE_MOBILE_MMS,
			ConnectivityManager.TYPE_MOBILE_SUPL,
			ConnectivityManager.TYPE_MOBILE_DUN,
			ConnectivityManager.TYPE_MOBILE_HIPRI  -> {
				Connectivity.ConnectionType.Cellular
			}

			ConnectivityManager.TYPE_WIFI,
			ConnectivityManager.TYPE_BLUETOOTH,
			ConnectivityManager.TYPE_ETHERNET -> {
				Connectivity.ConnectionType.Wifi
			}

			else -> {
				Connectivity.ConnectionType.Cellular
			}
		}
	}

	inner class ConnectivityReceiver: BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			when (intent.action) {
				ConnectivityManager.CONNECTIVITY_ACTION -> {
					// Sends a freshly resolved type instead of reading the intent's extras, so
					// listeners get the same answer getConnectionType would give.
					connectionChangeCallback(getConnectionType())
				}
			}
		}
	}

	private val connectivityReceiver = ConnectivityReceiver()

	override fun isConnected(): Boolean {
		return getConnectionType() != Connectivity.ConnectionType.None
	}

	override fun getConnectionType(): Connectivity.ConnectionType {
		return resolveConnectionType(connectivityManager.activeNetworkInfo)
	}

	override fun start() {
		val filters = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
		ContextCompat.registerReceiver(
			context,
			connectivityReceiver,
			filters,
			ContextCompat.RECEIVER_NOT_EXPORTED
		)
	}

	override fun stop() {
		// Must follow a matching start, because the platform rejects unregistering a receiver that
		// is not registered.
		context.unregisterReceiver(connectivityReceiver)
	}
}
