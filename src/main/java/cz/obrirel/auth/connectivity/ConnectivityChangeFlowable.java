package cz.obrirel.auth.connectivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * Handles changes in {@link ConnectivityManager}. Create instance of this class, subscribe it,
 * then cancel the subscription when you don't want to receive any other broadcast notifications.
 *
 * @see ConnectivityService
 */
public class ConnectivityChangeFlowable extends BroadcastReceiver implements FlowableOnSubscribe<ConnectivityInfo> {

	public static final int UNSET_TYPE = 0;
	public final Context context;
	public FlowableEmitter emitter;
	/**
	 * Holds the type of the most recent connected network. It changes only when a network is
	 * connected, so it survives disconnections and is reported as the last active type.
	 */
	public int lastActiveType;
	public ConnectivityManager connectivityManager;


	/**
	 * The constructor rejects an Activity because the receiver is registered on this context. It
	 * keeps that context for the whole life of the instance.
	 */
	public ConnectivityChangeFlowable(final Context context) {
		// We want to keep application context to avoid leaks by registering the receiver
		if (context instanceof Activity) {
			throw new RuntimeException("Please, don't use activity as Context. Use application context instead, it reduces leak possibility ;)");
		}

		this.context = context;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		// Reads each field once, so the null check and the later use see the same values.
		FlowableEmitter emitter = this.emitter;
		ConnectivityManager connectivityManager = this.connectivityManager;

		// Broadcasts that arrive before subscribe has set the emitter and manager are dropped.
		if (emitter == null || connectivityManager == null) {
			// Not subscribed yet, nothing to emit to

		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			if (!emitter.isCancelled()) {
				int lastActiveType = this.lastActiveType;
				final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				Log.i(getClass().getSimpleName(), "New info received " + networkInfo);
				if (networkInfo != null) {
					emitter.onNext(new ConnectivityInfo(networkInfo.isConnected(), networkInfo.getType(), lastActiveType));

				} else {
					// A type of -1 means there is no active network at all.
					emitter.onNext(new ConnectivityInfo(false, -1, lastActiveType));
				}

				// when the connection is ready, don't forget to update last active connection type
				if (networkInfo != null && networkInfo.isConnected()) {
					this.lastActiveType = networkInfo.getType();
				}
			}
		}
	}

	@Override
	public void subscribe(final FlowableEmitter<ConnectivityInfo> emitter) {
		Log.i(getClass().getSimpleName(), "Subscribing...");
		this.emitter = emitter;

		// Emit current state of connectivity
		final Context context = this.context;
		final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.connectivityManager = connectivityManager;
		final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// Register the receiver
		context.registerReceiver(ConnectivityChangeFlowable.this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// Cancelling unregisters this receiver. With publish().refCount() a later subscribe on the
		// same instance registers it again.
		emitter.setCancellable(new Cancellable() {
			@Override
			public void cancel() throws Exception {
				context.unregisterReceiver(ConnectivityChangeFlowable.this);
			}
		});

		if (networkInfo != null) {
			// The first emission always passes -1 as the last type, even if an earlier
			// subscription had stored one.
			this.emitter.onNext(new ConnectivityInfo(networkInfo.isConnected(), networkInfo.getType(), -1));

			// when the connection is ready, don't forget to update last active connection type
			if (networkInfo.isConnected()) {
				this.lastActiveType = networkInfo.getType();
			}

		} else {
			this.emitter.onNext(new ConnectivityInfo(false, -1, -1));
		}
	}
}
