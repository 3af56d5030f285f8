/*
 * Defines what a connectivity backend must provide: whether and how the device is connected, start
 * and stop of monitoring, and type changes pushed through the constructor callback.
 * obtainImplementation always returns ConnectivityImpl14.
 */
package cz.obrirel.stats.connectivity

import android.content.Context
import android.net.ConnectivityManager

abstract class ConnectivityImpl(
	val context: Context,
	val connectionChangeCallback: (Connectivity.ConnectionType) -> Unit
)
{
	val connectivityManager =
		context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

	companion object {
		fun obtainImplementation(
			context: Context,
			connectionChangeCallback: (Connectivity.ConnectionType) -> Unit
		): ConnectivityImpl
		{
			return ConnectivityImpl14(context, connectionChangeCallback)
		}
	}

	abstract fun isConnected(): Boolean
	abstract fun getConnectionType(): Connectivity.ConnectionType
	abstract fun start()
	abstract fun stop()
}
