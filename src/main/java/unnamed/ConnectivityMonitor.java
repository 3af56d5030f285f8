/*
 * A process-wide singleton holds the application context, the listener list guarded by LOCK and a
 * single receiver. The receiver ignores broadcasts while offline. On a connected broadcast it
 * copies and clears the list under the lock, unregisters itself, and then calls onConnected on
 * each listener from the copy.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches android.net.conn.CONNECTIVITY_CHANGE for Killswitch while a check waits for a connection
 * (Killswitch registers the receiver with the first listener); once connected, every waiting
 * listener is told once and the receiver is unregistered.
 */
public final class ConnectivityMonitor {

	/**
	 * Guards listeners and the receiver's unregistration, which the list's add side shares.
	 */
	public static final Object LOCK = new Object();

	public static ConnectivityMonitor instance;

	public final Context context;
	public final List<AppLifecycleCallbacks> listeners = new ArrayList<>();

	public final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			if (!isConnected(context)) {
				return;
			}
			List<AppLifecycleCallbacks> waiting;
			synchronized (LOCK) {
				waiting = new ArrayList<>(listeners);
				// With an empty list the receiver stays registered, so a connected broadcast then
				// changes nothing.
				if (!listeners.isEmpty()) {
					listeners.clear();
					context.unregisterReceiver(this);
				}
			}
			// Runs outside the lock on the copy, so list changes made during these calls do not
			// affect this round.
			for (AppLifecycleCallbacks listener : waiting) {
				listener.onConnected();
			}
		}
	};

	private ConnectivityMonitor(Context context) {
		this.context = context;
	}

	public static synchronized ConnectivityMonitor getInstance(Context context) {
		if (instance == null) {
			// The application context is stored, so the singleton keeps no activity alive.
			instance = new ConnectivityMonitor(context.getApplicationContext());
		}
		return instance;
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		// A missing ConnectivityManager or no active network counts as not connected.
		return info != null && info.isConnected();
	}
}
