/*
 * Fills the account dialog's view model in three steps: reads the accounts and picks the active
 * one, wraps each account in an AccountViewModel with its own authorization flow, then publishes
 * the active and other accounts. The published values are assigned only after every model exists.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.isAuthorizationValidFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow

/**
 * Loads the accounts of the dialog: [preselectedAccount] (or the default account) becomes the
 * active account, the others are listed by name; then the loading indicator goes off.
 */
internal suspend fun InitialAccountJob(viewModel: AccountDialogViewModel, preselectedAccount: SznUser?) {
    val manager = viewModel.accountManager
    val accounts = manager.getAccounts()
    // A preselected account counts only when it is among the listed accounts; when it is null or
    // missing, the manager's default is used.
    val active = preselectedAccount?.takeIf { it in accounts } ?: manager.getDefaultAccount()
    viewModel.initDefaultAccount = active
    // Sorting by accountName happens before the split, so the others list keeps name order.
    val models = accounts.sortedBy { it.accountName }.map { user ->
        AccountViewModel(
            user,
            viewModel.userProfileProvider,
            user == active,
            flow {
                // Each flow first emits the current authorization, then follows the validity flow
                // with nulls dropped.
                emit(manager.isAccountAuthorized(user))
                emitAll(manager.isAuthorizationValidFlow(user).filterNotNull())
            },
            viewModel.viewModelScope
        )
    }
    // firstOrNull leaves activeAccount null when the chosen account is not in the list, for
    // example a default that getAccounts does not return.
    viewModel.activeAccount.value = models.firstOrNull { it.user == active }
    viewModel.otherAccounts.value = models.filter { it.user != active }
    // Cleared only after both lists are assigned.
    viewModel.isLoadingAccounts.value = false
}
