/*
 * Turns each check outcome into a Killswitch.Result for a weakly held listener, except responses
 * other than Run, which open KillswitchActivity to show the response. The listener is set
 * statically by Killswitch.init and cleared after one delivery, so it hears at most one result per
 * registration. The dialog path leaves the listener in place.
 */
package cz.obrirel.killswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cz.obrirel.killswitch.model.AbstractResponse;
import cz.obrirel.killswitch.model.Info;
import cz.obrirel.killswitch.model.Run;

import java.lang.ref.WeakReference;

public class DefaultResponseHandler implements Killswitch.KillSwitchResponseHandler {

	public final Context context;

	/**
	 * The listener is held through a weak reference, so this static field does not keep it alive.
	 */
	public static WeakReference<KillswitchListener> listenerRef;

	public DefaultResponseHandler(Context context) {
		this.context = context;
	}

	public static void notifyListener(Killswitch.Result result) {
		KillswitchListener listener = listenerRef != null ? (KillswitchListener) listenerRef.get() : null;
		if (listener != null) {
			listener.onKillswitchResolved(result);
			// The reference is cleared only after a successful delivery. If the listener was
			// already collected, the stale reference stays and nothing is called.
			listenerRef = null;
		}
	}

	@Override
	public void onLastCheckNotExpired(@NonNull Activity activity) {
		notifyListener(Killswitch.Result.TTL_NOT_EXPIRED);
	}

	@Override
	public void onLastInfoNotExpired(@NonNull Activity activity, Info info) {
		notifyListener(Killswitch.Result.SHOW_EVERY_NOT_EXPIRED);
	}

	@Override
	public void onResponseFailed(@NonNull Activity activity, Exception e) {
		notifyListener(Killswitch.Result.REQUEST_FAILED);
	}

	@Override
	public void onResponseObtained(@NonNull Activity activity, AbstractResponse response) {
		if (response instanceof Run) {
			notifyListener(Killswitch.Result.RESPONSE_RUN);
		} else {
			Intent dialogIntent = new Intent();
			dialogIntent.setClass(context, KillswitchActivity.class);
			dialogIntent.setAction(KillswitchActivity.class.getName());
			// This flag is required because Killswitch passes the application context here, and
			// starting an activity from a context that is not an activity needs a new task.
			dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			dialogIntent.putExtra("response", response);
			context.startActivity(dialogIntent);
		}
	}
}
