/*
 * Answers connectivity questions by querying the system ConnectivityManager on each call, and
 * offers one shared stream of ConnectivityInfo changes. The stream wraps a single
 * ConnectivityChangeFlowable; publish().refCount() lets all subscribers share it, so the receiver
 * is registered when the first subscriber arrives and the upstream is cancelled, which unregisters
 * it, once the last one leaves.
 */
package cz.obrirel.auth.connectivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class ConnectivityService implements IConnectivityService {

	public final Context context;
	public final Flowable connectivityChanges;


	public ConnectivityService(final Context context) {
		this.context = context;

		// BackpressureStrategy.LATEST keeps only the newest undelivered state for a slow
		// subscriber and drops the older ones.
		this.connectivityChanges = Flowable
				.create(new ConnectivityChangeFlowable(context), BackpressureStrategy.LATEST)
				.publish()
				.refCount();
	}

	@Override
	public Flowable<ConnectivityInfo> getConnectivityChangeFlowable() {
		return this.connectivityChanges;
	}

	@Override
	@SuppressLint("MissingPermission")
	public ConnectionType getCurrentConnectionType() {
		final ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		ConnectionType result;
		final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		if (activeNetworkInfo == null) {
			result = ConnectionType.None;

		} else {
			// Wifi, ethernet and bluetooth all map to Wifi; any other type, such as mobile, falls
			// through to Cellular.
			switch (activeNetworkInfo.getType()) {
				case ConnectivityManager.TYPE_WIFI:
				case ConnectivityManager.TYPE_ETHERNET:
				case ConnectivityManager.TYPE_BLUETOOTH:
					result = ConnectionType.Wifi;
					break;

				default:
					result = ConnectionType.Cellular;
			}
		}

		return result;
	}

	@Override
	public boolean isConnected() {
		final ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
