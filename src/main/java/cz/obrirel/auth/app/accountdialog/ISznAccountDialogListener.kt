package cz.obrirel.auth.app.accountdialog

import androidx.fragment.app.FragmentActivity
import cz.obrirel.auth.SznUser

/**
 * Receives account dialog outcomes; only onCancel has a default no-op.
 */
interface ISznAccountDialogListener {

    fun onAccountSelected(user: SznUser)

    fun onEnterPassword(user: SznUser)

    fun onAccountLogOut(user: SznUser)

    fun onAddNewAccount()

    fun onShowProfile(user: SznUser)

    fun onCancel() { }

    fun onAction(user: SznUser, action: IAccountDialogAction)

    /**
     * SznAccountManager.showAccountSelectionIfNeeded found that an account must be chosen: shows
     * the account selection dialog over [activity], reporting to this listener.
     */
    fun onAccountSelectionRequired(activity: FragmentActivity) {
        SznAccountSelectDialog(activity, this).showDialogIfNeeded()
    }
}
