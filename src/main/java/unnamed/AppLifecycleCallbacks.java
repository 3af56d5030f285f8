package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cz.obrirel.killswitch.Killswitch;

/**
 * Registered by Killswitch: keeps Killswitch.currentActivity on the resumed activity and asks for
 * the app state check whenever an activity is resumed or the connection comes back.
 */
public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	public final Killswitch killswitch;

	public AppLifecycleCallbacks(Killswitch killswitch) {
		this.killswitch = killswitch;
	}

	/**
	 * Called by ConnectivityMonitor when the connection is available again.
	 */
	public void onConnected() {
		Activity activity = killswitch.currentActivity;
		// Between a pause and the next resume nothing is current and no check runs; the next
		// resume does it.
		if (activity != null) {
			killswitch.checkAppState(activity);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Set before the check, so the check and later onConnected calls see this activity.
		killswitch.currentActivity = activity;
		killswitch.checkAppState(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Only the current activity is cleared, so a late pause of another activity does not wipe
		// the one that resumed.
		if (killswitch.currentActivity == activity) {
			killswitch.currentActivity = null;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
