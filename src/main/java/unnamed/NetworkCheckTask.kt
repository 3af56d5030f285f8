package unnamed

import cz.obrirel.common.error.ConnectivityManager

/**
 * Runnable that checks the network connection.
 *
 * @param connectivityManager Connectivity manager
 * @param mode Variant of the task; every variant runs the same check
 */
internal class NetworkCheckTask(
    private val connectivityManager: ConnectivityManager,
    private val mode: Int,
) : Runnable {
    /**
     * Executes the task.
     */
    override fun run() {
        // Both branches make the same call, so any mode value, including an unexpected one,
        // triggers one network check.
        when (mode) {
            0 -> {
                connectivityManager.checkNetworkConnection()
            }
            else -> {
                connectivityManager.checkNetworkConnection()
            }
        }
    }
}
