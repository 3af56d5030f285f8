/*
 * Counts started activities across the app to tell when it moves between foreground and
 * background. It also triggers Cmp.checkCmp when an ICmp activity starts. The count rises in
 * onActivityStarted and falls in onActivityStopped. When it reaches zero, needsCmpCheck is set.
 * The other callbacks only log.
 */
package cz.obrirel.cmp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import java.lang.ref.WeakReference

class ActivityLifecycleHandler(application: Application) : Application.ActivityLifecycleCallbacks {
    var applicationContext = WeakReference(application)
    /**
     * Activities currently between start and stop. It is 1 after the first start and 0 once every
     * started activity has stopped.
     */
    var startedCount: Int = 0
    /**
     * Set when the app goes to background. It stays set until some ICmp activity starts and runs
     * the check.
     */
    var needsCmpCheck = false

    companion object {
        const val _TAG = "ActivityLifecycle"
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        Log.d(_TAG, "onActivityCreated at ${activity.localClassName} - $activity")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d(_TAG, "onActivityDestroyed at ${activity.localClassName} - $activity")
    }

    override fun onActivityPaused(activity: Activity) {
        Log.d(_TAG, "onActivityPaused at ${activity.localClassName} - $activity")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.d(_TAG, "onActivityResumed at ${activity.localClassName} - $activity")
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        Log.d(_TAG, "onActivitySaveInstanceState at ${activity.localClassName} - $activity")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.d(_TAG, "onActivityStarted at ${activity.localClassName} - $activity")
        startedCount++

        if (startedCount == 1) {
            Log.d(_TAG, "onActivityStarted -- App enters foreground")
        }

        // The check runs if the activity requests updates or the app is returning from background.
        // Example: A starts (1), A stops (0, flag set), then ICmp activity B starts (1). B checks
        // even if enableCmpUpdate returns false, and the flag is cleared.
        if (activity is ICmp && (activity.enableCmpUpdate() || needsCmpCheck)) {
            Log.d(_TAG, "onActivityStarted at ${activity.localClassName} - $activity enable update cmp")
            Cmp.checkCmp(activity, activity.cmpConsetCallback)
            needsCmpCheck = false
        }
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d(_TAG, "onActivityStopped at ${activity.localClassName} - $activity")
        startedCount--

        if (startedCount == 0) {
            Log.d(_TAG, "onActivityStarted -- App enter background")
            needsCmpCheck = true
        }
    }
}
