/*
 * Fills the settings screen's email and name views from the user profile. With no profile the
 * email line shows the default login text. Otherwise it shows a relogin prompt or the account
 * name. The name line is hidden when neither name is set.
 */
package unnamed

import android.view.View
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.settings.SettingsActivity

internal fun SettingsUserInfoUpdate(
    profile: SznUserProfile?,
    activity: SettingsActivity,
    loggedIn: Boolean?
) {
    if (profile == null) {
        activity.binding.userEmail.setText(activity.getString(R.string.login_default_text))
        activity.binding.userName.visibility = View.GONE
    } else {
        // Only an explicit false asks for a relogin; null is treated as logged in.
        if (loggedIn == false) {
            activity.binding.userEmail.setText(activity.getString(R.string.login_relogin_text))
        } else {
            activity.binding.userEmail.setText(
                profile.user.accountName ?: activity.getString(
                    R.string.login_default_text
                )
            )
        }
        if (profile.lastName.isNullOrEmpty() && profile.firstName.isNullOrEmpty()) {
            activity.binding.userName.visibility = View.GONE
        } else {
            activity.binding.userName.text = "${profile.firstName} ${profile.lastName}"
            activity.binding.userName.visibility = View.VISIBLE
        }
    }
}
