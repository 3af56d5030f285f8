/*
 * Forwards account manager events for one user, matched by userId, into a producer channel. It
 * sends the user on authorization, and null on unauthorization or removal. Remote account saves
 * emit nothing.
 */
package cz.obrirel.auth

import kotlinx.coroutines.channels.ProducerScope

/**
 * Handles [IAccountManagerCallbacks] for [filterAuthorizedUser]
 * method.
 * @suppress.
 */
internal class FilterAuthorizedUserCallbacks(
	private val user: SznUser,
	private val scope: ProducerScope<SznUser?>,
) : IAccountManagerCallbacks {
	override fun onAccountAuthorized(user: SznUser) {
		if (this.user.userId == user.userId) {
			// Sends the callback's user argument, not the stored one.
			scope.trySend(user)
		}
	}
	
	override fun onAccountUnauthorized(user: SznUser) {
		if (this.user.userId == user.userId) {
			scope.trySend(null)
		}
	}
	
	override fun onAccountRemoved(user: SznUser) {
		if (this.user.userId == user.userId) {
			scope.trySend(null)
		}
	}
	
	override fun onRemoteAccountSaved(user: SznUser) {
	}
}
