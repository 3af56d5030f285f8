package cz.obrirel.common.user

import android.app.Activity
import android.content.res.Configuration
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.common.R

/**
 * The login offered on the onboarding screens: the account login in the theme the activity shows,
 * with the app's auth scope; the result comes back to the activity's login handling.
 */
object OnboardingAccountFragment {

    /**
     * Passed to login as the source component of this login.
     */
    const val SOURCE_COMPONENT = "onboarding"

    fun launchLoginRequest(activity: Activity) {
        // Only the night bits of uiMode are compared, so an undefined night mode gets the light
        // theme.
        val night = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
        SznUserProvider.getInstance(activity).login(
            activity,
            activity.getString(R.string.auth_scope),
            if (night) SznAccountActivity.ThemeMode.Dark else SznAccountActivity.ThemeMode.Light,
            SOURCE_COMPONENT
        )
    }
}
