/*
 * Removes a user's account, then passes a second user to the function currently held in a Compose
 * state.
 */
package unnamed

import androidx.compose.runtime.State

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

internal class RemoveAccountAndNotify(private val manager: SznAccountManager, private val user: SznUser, private val callbackState: State<*>, private val callbackUser: SznUser) {
    suspend fun run() {
        // The callback runs only after removeAccount returns; if removal throws, it is skipped.
        manager.removeAccount(this.user)
        (callbackState.value as Function1<SznUser?, Unit>).invoke(callbackUser)
    }
}
