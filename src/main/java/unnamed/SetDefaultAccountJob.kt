/*
 * Suspending job that makes the given user the default account through the view model's account
 * manager, logging any Exception instead of propagating it.
 */
package unnamed

import android.util.Log
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel

internal class SetDefaultAccountJob(
    private val viewModel: AccountDialogViewModel,
    private val user: SznUser,
) {
    suspend fun run() {
        try {
            this.viewModel.accountManager.setDefaultAccount(user)
        } catch (e: Exception) {
            Log.e("AccountDialogViewModel", e.toString())
        }
    }
}
