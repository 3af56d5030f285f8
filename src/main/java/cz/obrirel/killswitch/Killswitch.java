/*
 * Runs the app state check as a process-wide singleton created through init, which registers
 * lifecycle callbacks with the application. When checkAppState is called, stored timestamps, a
 * filter and connectivity decide whether to query the server. The result comes back through
 * onResponse or onRequestFail, which store the next check and info times in the preferences held
 * by KillswitchStorage and pass the outcome to a replaceable response handler. The checkTask field
 * is shared across these steps: it is set when a request starts and cleared on every callback
 * path, and while it is set and running it blocks further requests. When offline, the lifecycle
 * callbacks object is registered as a ConnectivityMonitor listener instead of sending a request.
 */
package cz.obrirel.killswitch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import cz.obrirel.killswitch.model.AbstractResponse;
import cz.obrirel.killswitch.model.Info;

import java.lang.ref.WeakReference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLifecycleCallbacks;
import unnamed.ConnectivityMonitor;
import unnamed.KillswitchStorage;
import unnamed.RequestListener;
import unnamed.ResponseCallback;

public class Killswitch implements RequestListener {

	/**
	 * Sent as the Accept-Language header when init is called without a language.
	 */
	public static final String DEFAULT_LANGUAGE = "cs";
	public static final Store DEFAULT_STORE = Store.GOOGLE;

	/**
	 * Only the first init call creates this instance, so later calls return it unchanged and their
	 * appId, language and store are ignored.
	 */
	public static Killswitch instance;

	/**
	 * When true, checkAppState ignores next_check and requests the test host, and onResponse uses
	 * a fixed info interval of 60000 ms.
	 */
	public static boolean testEnvironment = false;

	public final Application application;
	public final String appId;
	public final String language;
	public final Store store;
	public final AppLifecycleCallbacks lifecycleCallbacks = new AppLifecycleCallbacks(this);

	/**
	 * Current activity holder
	 */
	public Activity currentActivity;
	public KillSwitchStateCheckFilter stateCheckFilter;
	public KillSwitchResponseHandler responseHandler;
	/**
	 * Non-null only between the start of a request and its onResponse or onRequestFail callback.
	 */
	public CheckTask checkTask;

	@NonNull
	public static Killswitch init(@NonNull Context context, @NonNull String appId) {
		return init(context, appId, DEFAULT_LANGUAGE, DEFAULT_STORE);
	}

	@NonNull
	public static Killswitch init(@NonNull Context context, @NonNull String appId, @Nullable Store store) {
		return init(context, appId, DEFAULT_LANGUAGE, store);
	}

	@NonNull
	public static Killswitch init(@NonNull Context context, @NonNull String appId, @NonNull String language, @Nullable Store store) {
		if (instance == null) {
			instance = new Killswitch(context, appId, language, store);
		}
		return instance;
	}

	@NonNull
	public static Killswitch init(@NonNull Context context, @NonNull String appId, @NonNull String language, @Nullable Store store, @NonNull KillswitchListener listener) {
		// The listener is stored even when the instance already exists, so it replaces any earlier
		// one. It is delivered at most once by DefaultResponseHandler.
		DefaultResponseHandler.listenerRef = new WeakReference(listener);
		return init(context, appId, language, store);
	}

	@Deprecated
	@NonNull
	public static Killswitch init(@NonNull Context context, @NonNull String appId, @NonNull KillswitchListener listener) {
		DefaultResponseHandler.listenerRef = new WeakReference(listener);
		return init(context, appId);
	}

	public Killswitch(Context context, String appId, String language, Store store) {
		Log.d("KillSwitch", "Creating instance");
		// Taking the application context means the instance, which lives for the whole process,
		// does not hold the passed context.
		application = (Application) context.getApplicationContext();
		this.appId = appId;
		this.language = language;
		// A null store falls back to GOOGLE, so store is never null when the query is built.
		this.store = store == null ? DEFAULT_STORE : store;
		stateCheckFilter = new DefautKillSwitchCheckFilter();
		responseHandler = createDefaultResponseHandler(application);

		application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

		KillswitchStorage.getInstance(context).appId = appId;
		//update old build version
		int saved = ((SharedPreferences) KillswitchStorage.getInstance(context).preferences).getInt("build_version", 0);
		// Resets all stored check state after an upgrade or first run. For example, a saved
		// build_version of 0 with current code 12 clears the preferences and keeps 0 as
		// old_build_version. A failed lookup returns Integer.MIN_VALUE, which is never greater, so
		// it never triggers the reset.
		if (Killswitch.getAppVersionCode(context) > saved) {
			// The saved value is read before the clear, and the clear is applied before the put,
			// so the earlier version survives the reset.
			Log.d("KillSwitch", "New version of app, reseting info");
			((SharedPreferences) KillswitchStorage.getInstance(context).preferences).edit().clear().apply();
			((SharedPreferences) KillswitchStorage.getInstance(context).preferences).edit().putInt("old_build_version", saved).apply();
		}
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Integer.MIN_VALUE marks a failed lookup. In that case it is also what the request sends
		// as app_version.
		return Integer.MIN_VALUE;
	}

	public static KillSwitchResponseHandler createDefaultResponseHandler(@NonNull Context context) {
		return new DefaultResponseHandler(context);
	}

	/**
	 * Forces killswitch to use testing environment.
	 */
	public static void forceTestEnvironment() {
		testEnvironment = true;
	}

	/**
	 * @return - stored app version code from previous killswitch version check.
	 */
	public static int getOldVersionCode(@NonNull Context context) {
		// Returns 0 until a version reset or forced check has stored a value.
		return ((SharedPreferences) KillswitchStorage.getInstance(context).preferences).getInt("old_build_version", 0);
	}

	/**
	 * Starts check if current app state is valid.
	 * Checks if test environment is enabled and if state check can be performed
	 */
	public final void checkAppState(Activity activity) {
		Log.d("KillSwitch", "Checking app state");
		// Nothing here resets running. The response callbacks drop the whole task, and that is
		// what reopens this guard.
		if (checkTask != null && checkTask.running) {
			Log.d("KillSwitch", "Check task is running, nothing to do now...");
			return;
		}
		// next_check is an absolute epoch-millisecond time written by onResponse. The default of 0
		// makes a check due on first run or after the preferences are cleared.
		long nextCheck = ((SharedPreferences) KillswitchStorage.getInstance(application).preferences).getLong("next_check", 0);
		// Because of short-circuit evaluation, the filter is consulted only after the time gate
		// passes.
		if ((System.currentTimeMillis() > nextCheck || testEnvironment) && stateCheckFilter.canCheckAppState(activity)) {
			if (ConnectivityMonitor.isConnected(application)) {
				Log.d("KillSwitch", "Starting check task");
				checkTask = new CheckTask(this, application);
				checkTask.running = true;

				// Only the scheme, host and port of this URL are reused below.
				HttpUrl baseUrl = HttpUrl.parse(testEnvironment ? "https://api.killswitch.test.example" : "https://api.killswitch.example");
				// Example query for store HUAWEI on API 33: app, store=huawei, os=android,
				// os_version=33 and app_version set to the installed version code.
				Request request = new Request.Builder()
						.url(new HttpUrl
								.Builder()
								.scheme(baseUrl.scheme())
								.host(baseUrl.host())
								.port(baseUrl.port())
								.addQueryParameter("app", appId)
								.addQueryParameter("store", store.toString())
								.addQueryParameter("os", "android")
								.addQueryParameter("os_version", String.valueOf(Build.VERSION.SDK_INT))
								.addQueryParameter("app_version", String.valueOf(Killswitch.getAppVersionCode(checkTask.context)))
								.build()
								.toString()
						)
						.header("Accept", "application/json;version=1")
						.header("Accept-Language", language)
						.build();

				// The call runs asynchronously through OkHttp's enqueue, wrapped for Firebase
				// Performance monitoring. ResponseCallback gets the task whose owner is this
				// object.
				FirebasePerfOkHttpClient.enqueue(new OkHttpClient().newCall(request), new ResponseCallback(checkTask));
			} else {
				Log.d("KillSwitch", "Connection is not available, listening for connection changes");
				// Offline: no request is made and checkTask is left unchanged. Instead, the
				// lifecycle callbacks join the monitor's listeners.
				ConnectivityMonitor monitor = ConnectivityMonitor.getInstance(application);
				// The listener list and the receiver registration change under the shared lock, so
				// two concurrent callers cannot both see a size of 1.
				synchronized (ConnectivityMonitor.LOCK) {
					monitor.listeners.add(lifecycleCallbacks);
					// the receiver is registered only for the first listener
					if (monitor.listeners.size() == 1) {
						monitor.context.registerReceiver(monitor.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
					}
				}
			}
		} else if (responseHandler != null) {
			Log.d("KillSwitch", "Last check hasn't expired yet");
			// Reached both when the stored time has not passed and when the filter refuses the
			// activity, so the handler hears the same call in either case.
			responseHandler.onLastCheckNotExpired(activity);
		}
	}

	/**
	 * Forces again check of the app version and stores new ttl when check is finished.
	 * The check is not started if there is no activity resumed at the moment.
	 */
	public void forceAppStateCheck() {
		// The build version is saved before clearing so it can be carried into old_build_version.
		// Clearing also drops next_check and next_info, which makes the next check due at once.
		int saved = ((SharedPreferences) KillswitchStorage.getInstance(application).preferences).getInt("build_version", 0);
		((SharedPreferences) KillswitchStorage.getInstance(application).preferences).edit().clear().apply();
		((SharedPreferences) KillswitchStorage.getInstance(application).preferences).edit().putInt("old_build_version", saved).apply();
		// With no current activity, nothing starts now, but the cleared next_check leaves the next
		// checkAppState call due.
		if (currentActivity != null) {
			checkAppState(currentActivity);
		}
	}

	@Override
	public void onRequestFail(Exception e) {
		Log.d("KillSwitch", "Request failed: " + e.toString());
		// The field is read once into a local, so the null check and the handler call see the same
		// activity.
		final Activity visibleActivity = currentActivity;
		if (responseHandler != null && visibleActivity != null) {
			responseHandler.onResponseFailed(visibleActivity, e);
		}
		// Clearing the task reopens checkAppState for a new request, whether or not a handler was
		// notified.
		checkTask = null;
	}

	@Override
	public void onResponse(AbstractResponse response) {
		Log.d("KillSwitch", "Response obtained");
		final Activity visibleActivity = this.currentActivity;
		// When no activity is visible or the filter refuses, nothing is stored and checkTask is
		// cleared, so a later check can start again.
		if (visibleActivity == null || !stateCheckFilter.canCheckAppState(visibleActivity)) {
			checkTask = null;
			return;
		}

		long now = System.currentTimeMillis();
		// next_check becomes now plus ttl. For example, a ttl of 3600000 ms blocks requests for
		// one hour unless testEnvironment is set. Storing the current version code as
		// build_version stops the constructor from resetting the preferences again for this
		// version.
		long ttl = response.getTtlInMillis();
		((SharedPreferences) KillswitchStorage.getInstance(application).preferences).edit().putLong("next_check", now + ttl).apply();
		((SharedPreferences) KillswitchStorage.getInstance(application).preferences).edit().putInt("build_version", Killswitch.getAppVersionCode(application)).apply();

		//if there is info response, we have some special logic...
		if (response instanceof Info) {
			Info info = (Info) response;
			// next_info limits how often an Info response is shown. A value of 0, the default or
			// the value after a response that is not Info, means it is shown now.
			long nextInfo = ((SharedPreferences) KillswitchStorage.getInstance(application).preferences).getLong("next_info", 0);
			if (now > nextInfo) {
				// In the test environment the info repeats every minute, whatever interval the
				// server sends.
				long showEvery = testEnvironment ? 60000L : info.getShowEveryInMillis();
				((SharedPreferences) KillswitchStorage.getInstance(application).preferences).edit().putLong("next_info", now + showEvery).apply();
				((SharedPreferences) KillswitchStorage.getInstance(application).preferences).edit().putString("info_json", info.toJSON()).apply();
			} else {
				// A repeated Info is suppressed only when a handler exists. With no handler, the
				// method falls through to the end and just clears the task.
				if (responseHandler != null) {
					Log.d("KillSwitch", "Info hasn't expired yet.");
					responseHandler.onLastInfoNotExpired(visibleActivity, info);
					checkTask = null;
					return;
				}
			}
		} else {
			//if you get other response than info, it cancels showing of any previous info
			((SharedPreferences) KillswitchStorage.getInstance(application).preferences).edit().putLong("next_info", 0).apply();
		}

		// Reached for responses that are not Info and for an Info whose interval had expired,
		// which has just been stored as info_json.
		if (responseHandler != null) {
			responseHandler.onResponseObtained(visibleActivity, response);
		}
		checkTask = null;
	}

	/**
	 * Sets custom response handler for processing server response.
	 * @see DefaultResponseHandler
	 */
	public void setResponseHandler(@NonNull KillSwitchResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	/**
	 * Sets custom filter for state check.
	 * By default is used {@link DefautKillSwitchCheckFilter}.
	 */
	public void setStateCheckFilter(@NonNull KillSwitchStateCheckFilter stateCheckFilter) {
		this.stateCheckFilter = stateCheckFilter;
	}

	/**
	 * Consulted before a request is made and again when its response arrives.
	 */
	public interface KillSwitchStateCheckFilter {
		boolean canCheckAppState(@NonNull Activity activity);
	}

	/**
	 * Each method receives the activity that was current when the outcome was decided.
	 */
	public interface KillSwitchResponseHandler {
		void onLastCheckNotExpired(@NonNull Activity activity);

		void onLastInfoNotExpired(@NonNull Activity activity, @NonNull Info response);

		void onResponseFailed(@NonNull Activity activity, @NonNull Exception e);

		void onResponseObtained(@NonNull Activity activity, @NonNull AbstractResponse response);
	}

	public enum Result {
		REQUEST_FAILED,
		INFO_CANCELLED,
		RESPONSE_RUN,
		ACTION_DIE,
		TTL_NOT_EXPIRED,
		SHOW_EVERY_NOT_EXPIRED
	}

	public enum Store {
		GOOGLE,
		HUAWEI;

		@NonNull
		@NotNull
		@Override
		public String toString() {
			// Gives the lowercase value sent as the store query parameter, so GOOGLE becomes
			// google.
			return name().toLowerCase();
		}
	}
}
