/*
 * Wraps the connectivity backend returned by ConnectivityImpl.obtainImplementation and fans its
 * connection-type changes out to registered listeners. The backend calls back into
 * onConnectionChanged, which forwards the type to every listener while holding the list's lock.
 * addListener and removeListener take that same lock. onStart and onStop start and stop the
 * backend's monitoring, and connectionInfo pairs the current type with the operator code read from
 * TelephonyManager at access time.
 */
package cz.obrirel.stats.connectivity

import android.content.Context
import android.telephony.TelephonyManager
import cz.obrirel.stats.utils.RefCountedService

class Connectivity(context: Context): RefCountedService() {
	enum class ConnectionType {
		Wifi,
		Cellular,
		None,
	}

	interface IConnectionChangedListener {
		fun onConnectionChanged(connectionType: ConnectionType)
	}

	private val connectivityImpl = ConnectivityImpl.obtainImplementation(context, this::onConnectionChanged)
	/**
	 * Not cached: each read asks the backend for the active network again.
	 */
	private val currentConnectionType
		get() = connectivityImpl.getConnectionType()

	private val listeners = mutableListOf<IConnectionChangedListener>()

	private val telephonyManager =
		context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

	internal fun onConnectionChanged(connectionType: ConnectionType) {
		synchronized(listeners) {
			listeners.forEach {
				it.onConnectionChanged(connectionType)
			}
		}
	}

	/**
	 * Add event listener
	 */
	fun addListener(listener: IConnectionChangedListener) {
		synchronized(listeners) {
			listeners.add(listener)
		}
	}

	/**
	 * Get information about connection and operator
	 */
	val connectionInfo: ConnectionInfo
		get()  {
			val networkOperator = telephonyManager.networkOperator
			return ConnectionInfo(currentConnectionType, networkOperator)
		}

	/**
	 * Check whether the device is connected
	 */
	fun isConnected(): Boolean {
		return connectivityImpl.isConnected()
	}

	override fun onStart() {
		connectivityImpl.start()
	}

	override fun onStop() {
		connectivityImpl.stop()
	}

	/**
	 * Remove event listener
	 */
	fun removeListener(listener: IConnectionChangedListener) {
		synchronized(listeners) {
			listeners.remove(listener)
		}
	}
}
