package cz.obrirel.auth.connectivity;

/**
 * Kind of the active network as {@link ConnectivityService} sorts it.
 */
public enum ConnectionType {
	/**
	 * A new kind must be handled by every exhaustive Kotlin when over this enum.
	 */
	None,
	Wifi,
	Cellular
}
