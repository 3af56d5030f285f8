/*
 * Produces Boolean values for a channel flow about one user's auth validity. It sends true at
 * once, and registers callbacks holding the producer scope if the producer is still active. It
 * then runs the validity check on the IO dispatcher and suspends until the channel closes, when
 * the callbacks are removed.
 */
package unnamed

import android.util.Log
import cz.obrirel.auth.AuthValidationCallbacks
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class AuthValidationFlow(
        private val accountManager: SznAccountManager,
        private val user: SznUser
) : suspend ProducerScope<Boolean>.() -> Unit {
    override suspend fun invoke(
            producerScope: ProducerScope<Boolean>
    ) {
        Log.d("AuthorizationCheck", "Subscribing auth. validation for $user")

        val accountCallbacks = AuthValidationCallbacks(user, producerScope)

        producerScope.run {
            // The initial true is sent without suspending, and a failed send is ignored.
            trySend(true)
            if (isActive) {
                accountManager.addAccountManagerCallbacks(accountCallbacks)
            }

            // check validity on the IO dispatcher
            withContext(Dispatchers.IO, AccountValidityCheck(accountManager, user, this@run))

            awaitClose(
                AccountCallbackRemover(user, accountManager, accountCallbacks)
            )
        }

    }
}
