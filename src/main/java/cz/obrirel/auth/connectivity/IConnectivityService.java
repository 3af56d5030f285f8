package cz.obrirel.auth.connectivity;

import io.reactivex.Flowable;

/**
 * Connectivity state for the login screen: the current state and a stream of its changes
 * (implemented by {@link ConnectivityService}).
 */
public interface IConnectivityService {

	Flowable<ConnectivityInfo> getConnectivityChangeFlowable();

	ConnectionType getCurrentConnectionType();

	/**
	 * A snapshot at call time; follow later changes through the flowable.
	 */
	boolean isConnected();
}
