/*
 * Exposes as a LiveData<Boolean> whether one user is authorized. While it has active observers, it
 * registers callbacks with the account manager that post true or false only for events whose user
 * id matches. It also runs a collector coroutine in the manager's scope. Going inactive
 * unregisters the callbacks and cancels that job.
 */
package cz.obrirel.auth

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AccountAuthorizedLiveData(
    internal val observedUser: SznUser,
    internal val accountManager: SznAccountManager,
) : LiveData<Boolean>() {

    private var started: Boolean = false
    private var observeJob: Job? = null

    internal val callbacks = object : IAccountManagerCallbacks {
        override fun onAccountUnauthorized(user: SznUser) {
            if (observedUser.userId == user.userId) {
                postValue(false)
            }
        }

        override fun onAccountAuthorized(user: SznUser) {
            if (observedUser.userId == user.userId) {
                postValue(true)
            }
        }
    }

    override fun onActive() {
        accountManager.addAccountManagerCallbacks(callbacks)
        // A new collector is launched only when there is no job yet or the last one has finished
        // or been cancelled, so repeated activations don't run two at once.
        if (!started && observeJob?.isActive != true) {
            observeJob = accountManager.coroutineScope.launch {
                AccountAuthorizationCollector(this@AccountAuthorizedLiveData)
            }
        }
    }

    override fun onInactive() {
        accountManager.removeAccountManagerCallbacks(callbacks)
        observeJob?.cancel()
    }
}
