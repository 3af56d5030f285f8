/*
 * Sends Unit whenever any account is remotely saved or removed, with no user filtering, so the
 * collector can reload the account list.
 */
package cz.obrirel.auth

import kotlinx.coroutines.channels.ProducerScope

internal class GetAccountsFlowCallbacks(
	private val scope: ProducerScope<Unit>,
) : IAccountManagerCallbacks {
	override fun onRemoteAccountSaved(user: SznUser) {
		scope.trySend(Unit)
	}
	
	override fun onAccountRemoved(user: SznUser) {
		scope.trySend(Unit)
	}
}
