/*
 * Exposes the account manager's users as a StateFlow of account models for the onboarding screen,
 * and makes a picked user the default. The flow starts from the manager's current accounts and
 * follows its account-list changes. For each list it builds one AccountViewModel per user and
 * combines their model flows, in the same order, into one list. A newer list cancels the per-user
 * flows of the previous one. A selection runs in viewModelScope, and the callback fires only after
 * selectAccount returns.
 */
package cz.obrirel.auth.app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountsFlow
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.app.onboarding.model.AccountModel
import cz.obrirel.auth.app.onboarding.model.accountModelFlow
import cz.obrirel.auth.isAuthorizationValidFlow
import cz.obrirel.auth.profile.UserProfileProvider
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Backs the onboarding screen: the accounts of [accountManager] as [AccountModel]s (null until
 * first loaded, updated when an account is saved or removed), and the pick of one of them.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class OnBoardingScreenViewModel(
    private val accountManager: SznAccountManager,
    private val userProfileProvider: UserProfileProvider,
) : ViewModel() {

    /**
     * Eagerly starts collecting at construction, so the list may already be loaded when the screen
     * subscribes. An empty user list is mapped to flowOf(emptyList()) because combine over no
     * flows emits nothing, which would leave the value null.
     */
    val accounts: StateFlow<List<AccountModel>?> = accountManager.accountsFlow
        .onStart { emit(accountManager.getAccounts()) }
        .flatMapLatest { users ->
            if (users.isEmpty()) flowOf(emptyList())
            else combine(users.map { accountViewModel(it).accountModelFlow() }) { it.toList() }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Each user's authorization flow first emits the one-off isAccountAuthorized check, so there
     * is a value at once. It then follows the validity flow with its null values dropped.
     */
    private fun accountViewModel(user: SznUser) = AccountViewModel(
        user,
        userProfileProvider,
        false,
        flow {
            emit(accountManager.isAccountAuthorized(user))
            emitAll(accountManager.isAuthorizationValidFlow(user).filterNotNull())
        },
        viewModelScope
    )

    /** Makes [user] the default account, then reports it through [onSelected]. */
    fun selectUser(user: SznUser, onSelected: (SznUser) -> Unit) {
        // Launched in viewModelScope, so clearing the ViewModel cancels a pending selection and
        // onSelected is then never called.
        viewModelScope.launch {
            accountManager.selectAccount(user)
            onSelected(user)
        }
    }
}
