/*
 * Handles clicks on the settings screen, picking the behaviour by the action code given at
 * construction: back navigation, login or account dialog, text size dialog, developer tools,
 * feedback, or the about screen. One listener class serves several views, each built with its own
 * action value, and any value outside 0 to 4 opens the about screen.
 */
package unnamed

import android.content.Intent
import android.view.View
import cz.obrirel.about.AboutActivity
import cz.obrirel.auth.app.accountdialog.SznAccountDialog
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.feedback.FeedbackRouteActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.dev.DevToolsActivity
import cz.obrirel.seznamzpravy.settings.SettingsActivity
import cz.obrirel.seznamzpravy.settings.TextSizeDialogFragment

class SettingsClickListener(val activity: SettingsActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> activity.onBackPressed()
            1 -> {
                val userProvider = SznUserProvider.getInstance(activity)
                // A user who is not logged in is sent to login with the auth scope string, the
                // theme mode taken from the clicked view's context and the activity's
                // sourceComponent.
                if (!userProvider.isLoggedIn) {
                    userProvider.login(
                        activity, activity.getString(R.string.auth_scope),
                        CnsUtil.getAuthThemeMode(view.context), activity.sourceComponent
                    )
                } else {
                    // For a logged-in user, the account dialog appears only when the current
                    // profile value and its user are both non-null; otherwise the click does
                    // nothing.
                    val profile: SznUserProfile? = userProvider.userLD.getValue()
                    if (profile != null && profile.user != null) {
                        SznAccountDialog(
                            activity, activity, dialogTheme =
                                R.style.ZpravyAccountTheme
                        ).showDialog()
                    }
                }
            }

            // A new dialog fragment is created on every click and shown under the tag
            // text_size_dialog.
            2 -> TextSizeDialogFragment()
                .show(activity.supportFragmentManager, "text_size_dialog")

            3 -> DevToolsActivity.startActivityForResult(activity)
            // Starts the first action of the default feedback section built for the zpravy key,
            // cast to Intent?.
            4 -> activity.startActivity(
                FeedbackRouteActivity.getDefaultFeedbackSection(activity, "zpravy").actions[0] as Intent?
            )

            else -> AboutActivity
                .IntentBuilder()
                .addTheme(R.style.AboutTheme)
                .addLogo(cz.obrirel.cns.R.mipmap.ic_launcher)
                .addToolbarTitle(R.string.about)
                .addTitleSubtitle(
                    activity.getString(R.string.lib_version_app),
                    "5.0.4"
                )
                .addLink(
                    activity.getString(R.string.lib_next_app),
                    "https://aplikace.vendor.example/"
                )
                .addSection(activity.getString(R.string.lib_privacy_title))
                .addLink(
                    activity.getString(R.string.lib_terms_and_conditions),
                    "https://o.vendor.example/smluvni-podminky/"
                )
                .addLink(
                    activity.getString(R.string.lib_data_protection),
                    "https://o.vendor.example/ochrana-udaju/"
                )
                .addSection(activity.getString(R.string.lib_general_title))
                .addTitleSubtitle(
                    activity.getString(R.string.lib_copyright),
                    activity.getString(R.string.settings_footer)
                )
                .addHtmlTitleSubtitle(
                    R.string.settings_contacts_title,
                    R.string.settings_contacts
                )
                .launch(activity)
        }
    }
}
