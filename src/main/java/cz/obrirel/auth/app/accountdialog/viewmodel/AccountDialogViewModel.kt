/*
 * Holds the account dialog's state: the active account, the other accounts sorted by name, and a
 * loading flag. Construction creates InitialAccountJob with the preselected account in
 * viewModelScope. selectAccount launches SetDefaultAccountJob and, without waiting for it, swaps
 * the chosen account into the active slot.
 */
package cz.obrirel.auth.app.accountdialog.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserProfileProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.InitialAccountJob
import unnamed.SetDefaultAccountJob

internal class AccountDialogViewModel(
        context: Application,
        internal val accountManager: SznAccountManager,
        preselectedAccount: SznUser?
) : AndroidViewModel(context) {

    val activeAccount = MutableLiveData<AccountViewModel?>()

    val otherAccounts = MutableLiveData<List<AccountViewModel>>()

    val isLoadingAccounts = MutableStateFlow(true)

    internal val userProfileProvider = UserProfileProvider.createInstance(
            context,
            accountManager.name
    )

    var initDefaultAccount: SznUser? = null


    init {
        viewModelScope.launch {
            InitialAccountJob(this@AccountDialogViewModel, preselectedAccount)
        }
    }

    fun selectAccount(user: SznUser) {
        viewModelScope.launch {
            SetDefaultAccountJob(this@AccountDialogViewModel, user).run()
        }

        // Captured before the lists change so that the previous active account can be moved into
        // the other list below.
        val activeAccountValue = activeAccount.value

        val otherAccounts = arrayListOf<AccountViewModel>()
        this.otherAccounts.value?.let { user ->
            otherAccounts.addAll(user)
        }

        // Matched by userId, not by instance. If no entry matches, activeAccount becomes null
        // while the old active account still moves into the other list.
        val foundItem = otherAccounts.firstOrNull { it.user.userId == user.userId }
        foundItem?.let {
            otherAccounts.remove(it)
            foundItem.isActive.value = true
        }

        activeAccountValue?.let { user ->
            otherAccounts.add(user)
            user.isActive.value = false
        }

        // Example: active A and others [C, B], then selecting B gives others [C], then [C, A],
        // which sorts by accountName to [A, C], with B active.
        if (otherAccounts.size > 1) {
            otherAccounts.sortBy { it.accountName }
        }
        this.activeAccount.value = foundItem
        this.otherAccounts.value = otherAccounts
    }

}
