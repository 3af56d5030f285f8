package unnamed

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.SznAccountDialog
import cz.obrirel.auth.app.accountdialog.SznCommonAccountDialogListener

/**
 * Shows the account dialog over the listener's activity again with [user] as its account (its
 * profile was refused), where the user can log in again.
 */
class AccountDialogSuspendAction(
    private val listener: SznCommonAccountDialogListener,
    private val user: SznUser
) {
    /**
     * Each call builds a new dialog, with [user] as its default account.
     */
    suspend operator fun invoke() {
        SznAccountDialog(listener.activity, listener, defaultAccount = user).showDialog()
    }
}
