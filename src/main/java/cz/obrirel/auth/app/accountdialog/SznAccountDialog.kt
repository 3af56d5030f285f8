/*
 * Shows the account dialog fragment for an activity and routes its results back to the caller's
 * listener. showDialog registers a fragment result listener for the request key, then creates the
 * fragment from the actions, default account, theme and account manager name, and results arrive
 * through the wrapping _listener. That wrapper forwards each callback unchanged except log-out,
 * which first goes through SznAccountRemoveDialog.
 */
package cz.obrirel.auth.app.accountdialog

import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import cz.obrirel.auth.R
import cz.obrirel.auth.SznUser

class SznAccountDialog constructor(
    internal val activity: FragmentActivity,
    private val listener: ISznAccountDialogListener,
    private val actions: List<IAccountDialogAction> = emptyList(),
    private val defaultAccount: SznUser? = null,
    @StyleRes
    private val dialogTheme: Int = R.style.SznAccountTheme,
    private val stats: ISznAccountDialogStats? = null,
    private val accountManagerName: String = "accountDatabase"
) {

    private val _listener = object : ISznAccountDialogListener {

        override fun onAccountSelected(user: SznUser) {
            listener.onAccountSelected(user)
        }

        override fun onEnterPassword(user: SznUser) {
            listener.onEnterPassword(user)
        }

        override fun onShowProfile(user: SznUser) {
            listener.onShowProfile(user)
        }

        override fun onCancel() {
            listener.onCancel()
        }

        override fun onAction(user: SznUser, action: IAccountDialogAction) {
            listener.onAction(user, action)
        }

        // Log-out is not reported here; SznAccountRemoveDialog calls listener.onAccountLogOut
        // itself, either at once when no other app shares the account or after the user confirms
        // removal.
        override fun onAccountLogOut(user: SznUser) {
            SznAccountRemoveDialog(
                activity,
                user,
                listener,
                dialogTheme,
                stats
            )
                .showDialogIfNeed()
        }

        override fun onAddNewAccount() {
            listener.onAddNewAccount()
        }
    }

    fun showDialog() {
        val lifeCycle = activity.lifecycle
        // Below RESUMED nothing is shown and no callback fires, so a call made too early is
        // silently dropped.
        if (lifeCycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            activity.supportFragmentManager.setFragmentResultListener(
                "sznAccountDialogRequest",
                activity,
                SznBaseDialogFragment.ResultListener(_listener)
            )
            val dialog = SznAccountDialogFragment.createInstance(
                actions,
                defaultAccount,
                dialogTheme,
                accountManagerName
            )
            dialog.sznDialogStats = stats
            dialog.show(activity.supportFragmentManager, "SznAccountDialog")
        }
    }
}
