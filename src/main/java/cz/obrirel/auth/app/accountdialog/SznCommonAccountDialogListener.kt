/*
 * Default ISznAccountDialogListener bound to an activity. Entering a password or adding an account
 * starts login through the named account manager, using the listener's scopes, stats and theme.
 * Showing the profile and logging out run as coroutines in the activity's lifecycleScope. Cancel,
 * selection and custom actions are only logged, and subclasses can override them.
 */
package cz.obrirel.auth.app.accountdialog

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznLoginStats
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.SznAccountActivity
import kotlinx.coroutines.launch
import unnamed.ProfileUrlOpener

open class SznCommonAccountDialogListener(
    internal val activity: FragmentActivity,
    private val appScopes: String,
    private val stats: SznLoginStats,
    private val accountManagerName: String = "accountDatabase",
    private val themeMode: SznAccountActivity.ThemeMode = SznAccountActivity.ThemeMode.Light
) : ISznAccountDialogListener {
    /**
     * Looked up through getInstance on each access, so onEnterPassword resolves it twice.
     */
    val accountManager: SznAccountManager
        get() {
            val app = activity.application
            val checkedVersions = VersionCompatibilityCheck.currentCheck
            return SznAccountManager.getInstance(app, accountManagerName, checkedVersions)
        }

    /**
     * Preselects the chosen user's account name on the login screen.
     */
    override fun onEnterPassword(user: SznUser) {
        accountManager.login(
            activity,
            LoginActivityExtras(
                appScopes,
                stats,
                accountManager.name,
                user.accountName,
                themeMode = themeMode
            )
        )
    }

    override fun onCancel() {
        Log.d(TAG, "Dialog canceled")
    }

    /**
     * An empty account name starts login without a preselected account; the manager name is the
     * listener's own.
     */
    override fun onAddNewAccount() {
        Log.d(TAG, "On add new account")
        accountManager.login(
            activity,
            LoginActivityExtras(appScopes, stats, accountManager.name, accountName = "", themeMode = themeMode)
        )
    }

    /**
     * The dialog fragment has already made this user the default account before sending this
     * result, so logging is all that is left to do.
     */
    override fun onAccountSelected(user: SznUser) {
        Log.d(TAG, "On account selected: $user")
    }

    override fun onShowProfile(user: SznUser) {
        Log.d(TAG, "On show profile")
        // The coroutine is cancelled if the activity is destroyed, which abandons opening the
        // profile.
        activity.lifecycleScope.launch {
            ProfileUrlOpener(this@SznCommonAccountDialogListener, user)()
        }
    }

    override fun onAccountLogOut(user: SznUser) {
        Log.d(TAG, "On account logged out")
        // Like the profile coroutine, logout is tied to the activity's lifecycle and stops if the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            accountManager.logOutAccount(user)
        }
    }

    /**
     * Custom actions only reach the log unless a subclass overrides this.
     */
    override fun onAction(user: SznUser, action: IAccountDialogAction) {
        Log.d(TAG, "On action: $user -> $action")
    }

    companion object {
        private const val TAG = "SznCommonAccountDialogListener"
    }
}
