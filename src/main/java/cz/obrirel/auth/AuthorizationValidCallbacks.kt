/*
 * Turns account manager events for one user, matched only by userId, into Boolean values on a
 * producer channel: authorization sends true, while unauthorization or removal sends false. Events
 * for other users are ignored.
 */
package cz.obrirel.auth

import kotlinx.coroutines.channels.ProducerScope
import unnamed.logDebug

/**
 * Handles [IAccountManagerCallbacks] for [isAuthorizationValidFlow]
 * method.
 * @suppress.
 */
internal class AuthorizationValidCallbacks(
	private val user: SznUser,
	private val scope: ProducerScope<Boolean?>,
) : IAccountManagerCallbacks {
	override fun onAccountAuthorized(user: SznUser) {
		if (this.user.userId == user.userId) {
			logDebug("User is authorized: ", user.accountName, TAG)
			// trySend does not suspend, so it can be called from this plain callback; its result
			// is ignored.
			scope.trySend(true)
		}
	}
	
	override fun onAccountUnauthorized(user: SznUser) {
		if (this.user.userId == user.userId) {
			logDebug("User is not authorized: ", user.accountName, TAG)
			scope.trySend(false)
		}
	}
	
	override fun onAccountRemoved(user: SznUser) {
		if (this.user.userId == user.userId) {
			logDebug("User is removed - not authorized: ", user.accountName, TAG)
			scope.trySend(false)
		}
	}
	
	/**
	 * Remote account saves send nothing on this channel.
	 */
	override fun onRemoteAccountSaved(user: SznUser) {
	}
	
	private companion object {
		private const val TAG = "AuthorizationCheck"
	}
}
