/*
 * Gives an activity shared account handling, driven by its lifecycle and the account dialog. The
 * implementer supplies the activity, the auth scope, the dialog theme and the on* callbacks.
 * ON_CREATE subscribes the callbacks to the user provider's LiveData and refreshes it, and
 * ON_RESUME may refresh it again; these run only while the implementer is added as an observer of
 * a lifecycle. Login and relogin start through the provider, and results must be passed to
 * onLoginResult, which sends them to onUserLoggedIn, onLoginCancel or onLoginError. The re-login
 * dialog lives in the companion, so it is shared across all implementers.
 */
package cz.obrirel.cns.user

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountListener
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznLoginResultHelper
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.accountdialog.IAccountDialogAction
import cz.obrirel.auth.app.accountdialog.ISznAccountDialogListener
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.R
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CnsPrefs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

interface IUserActivity : ISznAccountDialogListener, LifecycleEventObserver {
    /**
     * The AppCompatActivity that is using this Interface.
     */
    val userActivity: AppCompatActivity

    /**
     * The authorisation scope.
     */
    val userAuthScope: String

    /**
     * This is a getter with no backing field, so getInstance is called on every read, each time
     * with the V917 compatibility check.
     */
    val accountManager: SznAccountManager
        get() = SznAccountManager.getInstance(
            userActivity.application, CheckedVersions(
                VersionCompatibilityCheck.V917
            )
        )

    /**
     * This is the runtime simple name of the implementing class, so an activity class named
     * MainActivity gives "MainActivity". It is sent with every login and relogin call.
     */
    val sourceComponent: String
        get() = javaClass.simpleName

    /**
     * The provider is looked up again on each read instead of being stored.
     */
    val userProvider: SznUserProvider
        get() = SznUserProvider.getInstance(userActivity)

    /**
     * Theme resource ID of the re-login dialog.
     */
    val userAccountDialogThemeResource: Int

    override fun onAccountSelected(user: SznUser) {
        Log.d(TAG, "onAccountSelected: user=$user")
        onUserLoggedIn(user)
    }

    /**
     * The steps run in order inside lifecycleScope: provider cleanup, resetting the stored prefs
     * (empty name, id -1, new scope true, empty avatar), removing the account, and a refresh so
     * observers see the logged-out state. If the activity is destroyed partway through, the
     * remaining steps are cancelled.
     */
    override fun onAccountLogOut(user: SznUser) {
        Log.d(TAG, "onAccountLogOut: user=$user")
        userActivity.lifecycleScope.launch {
            userProvider.cleanupAfterUserLogout()
            val prefs = CnsPrefs.getInstance(userActivity)
            prefs.put("user_account_name", "")
            prefs.put("user_id", -1)
            prefs.put("user_new_scope", true)
            prefs.put("user_avatar_url", "")
            accountManager.removeAccount(user)
            userProvider.refresh()
        }
    }

    /**
     * The result of this login comes back only through onLoginResult.
     */
    override fun onAddNewAccount() {
        Log.d(TAG, "onAddNewAccount: ")

        userProvider.login(
            userActivity,
            userAuthScope,
            CnsUtil.getAuthThemeMode(userActivity),
            sourceComponent
        )
    }

    /**
     * The action is only logged and nothing else is done with it.
     */
    override fun onAction(user: SznUser, action: IAccountDialogAction) {
        Log.d(TAG, "onAction: user=$user; action=$action")
    }

    override fun onEnterPassword(user: SznUser) {
        Log.d(TAG, "onEnterPassword: user=$user")
        userProvider.relogin(
            userActivity, userAuthScope,
            user, CnsUtil.getAuthThemeMode(userActivity), sourceComponent
        )
    }

    override fun onShowProfile(user: SznUser) {
        Log.d(TAG, "onShowProfile: user=$user")
        CnsUtil.showWebPage(userActivity, userActivity.getString(R.string.profile_url))
    }

    /**
     * Only ON_CREATE and ON_RESUME are acted on, and every other event is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        Log.d(TAG, "onStateChanged: event=$event")
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreateUserActivity()
            Lifecycle.Event.ON_RESUME -> onResumeUserActivity()
            else -> {}
        }
    }

    /**
     * onUser gets each value of userLD. onUserProfile gets the userInfo of each userProfileLD
     * value, or null when that value is null. onLoginSuccess gets the profile that matches a
     * freshly logged-in user.
     */
    fun onUser(user: SznUserProfile?)
    fun onUserProfile(profile: UserInfo?)
    fun onLoginSuccess(user: SznUserProfile?)

    fun onCreateUserActivity() {
        Log.d(TAG, "onCreateUserActivity: ")

        // Both observers are bound to userActivity, so they are removed when it is destroyed.
        userProvider.userLD.observe(userActivity, ::onUser)
        userProvider.userProfileLD.observe(userActivity) { onUserProfile(it?.userInfo) }

        userActivity.lifecycleScope.launch {
            userProvider.refresh()
        }
    }

    fun onResumeUserActivity() {
        Log.d(TAG, "onResumeUserActivity: ")

        userActivity.lifecycleScope.launch {
            // This is launched on every resume, and the provider decides whether a refresh is
            // actually needed.
            userProvider.maybeRefresh()
        }
    }

    /**
     * Handles a user that has just logged in or was selected.
     */
    private fun onUserLoggedIn(user: SznUser) {
        Log.d(TAG, "onUserLoggedIn: user=$user")
        // first suspends until userLD holds a profile whose userId equals the logged-in user's. If
        // that never happens, onLoginSuccess is never called and the coroutine waits until
        // lifecycleScope is cancelled.
        userActivity.lifecycleScope.launch {
            userProvider.onUserLoggedIn()
            // The action that waited for the login runs once the provider holds the user.
            onLoginSuccess(userProvider.userLD.asFlow().first { it?.userId == user.userId })
        }
    }

    /**
     * Called when the login was cancelled.
     */
    fun onLoginCancel()

    /**
     * Called when the login failed.
     */
    fun onLoginError()
    fun showAccountSelectionIfNeeded() {
        Log.d(TAG, "showAccountSelectionIfNeeded: ")
        // This object is passed as the listener, so the user's choice returns through
        // onAccountSelected, onAccountLogOut, onAddNewAccount and the other callbacks.
        accountManager.showAccountSelectionIfNeeded(userActivity, this)
    }

    fun onAccountSelectionRequired() {
        Log.d(TAG, "onAccountSelectionRequired: ")
        showAccountSelectionIfNeeded()
    }

    /**
     * Shows the re-login dialog.
     */
    fun showReLoginDialog() {
        Log.d(TAG, "showReLoginDialog: ")
        userActivity.lifecycleScope.launch {
            // Nothing is shown when the provider has no user. Nothing is shown either while any
            // dialog is still held, even one from another activity.
            val sznUser = userProvider.getSznUser() ?: return@launch
            if (dialog == null) {
                val lifecycle = userActivity.lifecycle
                // The dialog is built and shown only when the activity is at least RESUMED;
                // otherwise nothing is kept.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    val created = createReLoginDialog(userProvider, sznUser)
                    dialog = created
                    // The identity check stops a late dismiss of this dialog from clearing a newer
                    // dialog stored after it.
                    created.setOnDismissListener { if (dialog === created) dialog = null }
                    // On destroy the dialog is dismissed and the shared field released, so the
                    // field does not keep a dialog tied to a destroyed activity.
                    lifecycle.addObserver(LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            created.dismiss()
                            if (dialog === created) dialog = null
                        }
                    })
                    created.show()
                }
            }
        }
    }

    /**
     * Creates the re-login dialog with custom style.
     */
    fun createReLoginDialog(provider: SznUserProvider, sznUser: SznUser): AlertDialog {
        Log.d(TAG, "createReLoginDialog: sznUser=$sznUser")
        // The layout is inflated with no parent because the dialog supplies the container through
        // setView.
        val inflate = View.inflate(userActivity, R.layout.dialog_relogin, null)
        val loginDialog = MaterialAlertDialogBuilder(userActivity, userAccountDialogThemeResource)
            .setView(inflate)
            .create()
        val descriptionTV = inflate.findViewById<TextView>(R.id.dialog_relogin_description)
        val passwordTV = inflate.findViewById<TextView>(R.id.dialog_relogin_password)
        val manageTV = inflate.findViewById<TextView>(R.id.dialog_relogin_manage)
        // Back press and outside taps cannot close the dialog, so the user has to choose the
        // password or manage option.
        loginDialog.setCancelable(false)
        // The account name fills the placeholder of the relogin message.
        descriptionTV.text = userActivity.getString(R.string.relogin_msg, sznUser.accountName)
        passwordTV.setOnClickListener {
            // The dialog is dismissed first, which runs the dismiss listener and clears the shared
            // field before the relogin or account selection starts.
            loginDialog.dismiss()
            provider.relogin(
                userActivity,
                userAuthScope,
                sznUser,
                CnsUtil.getAuthThemeMode(userActivity),
                sourceComponent
            )
        }
        manageTV.setOnClickListener {
            loginDialog.dismiss()
            showAccountSelectionIfNeeded()
        }
        return loginDialog
    }

    fun onLoginResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onLoginResult: ")
        // Implementers must forward their activity results here.
        SznLoginResultHelper.handleResult(
            requestCode,
            resultCode,
            data,
            object : SznAccountListener {
                override fun onUserLoggedIn(user: SznUser, loginExtras: Bundle?) {
                    // The one-argument call resolves to the interface's private onUserLoggedIn,
                    // not to this two-argument override, so it does not recurse.
                    onUserLoggedIn(user)
                }

                override fun onCancel() {
                    onLoginCancel()
                }

                override fun onLoginError(errorMessage: String, loginExtras: Bundle?) {
                    // Cleanup is launched and onLoginError is called straight away, without
                    // waiting for the cleanup to finish.
                    userActivity.lifecycleScope.launch {
                        userProvider.cleanupAfterUserLogout()
                    }
                    onLoginError()
                }
            }
        )
    }

    companion object {
        private const val TAG = "IUserActivity"

        /**
         * Held in the companion, so one dialog is shared by every activity using this interface;
         * it is cleared when the dialog is dismissed or its activity is destroyed.
         */
        internal var dialog: AlertDialog? = null
    }
}
