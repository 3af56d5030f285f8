package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide store of the kill switch: the app id given to Killswitch.init and the preferences
 * holding next_check, next_info, info_json, build_version and old_build_version.
 */
public final class KillswitchStorage {

	public static KillswitchStorage instance;

	public String appId;
	public final SharedPreferences preferences;

	private KillswitchStorage(Context context) {
		preferences = context.getSharedPreferences("killswitch", Context.MODE_PRIVATE);
	}

	/**
	 * synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized KillswitchStorage getInstance(Context context) {
		if (instance == null) {
			// Only the application context is kept, so the singleton holds no activity.
			instance = new KillswitchStorage(context.getApplicationContext());
		}
		return instance;
	}
}
