package cz.obrirel.auth

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map

/**
 * Wraps the suspend call so a thrown exception comes back as a failed Result instead of
 * propagating. runCatching also catches CancellationException, so cancellation of the caller
 * surfaces as a failure here.
 */
suspend fun SznAccountManager.findAccountByUserIdResult(
	userId: Int,
): Result<SznUser?> = runCatching {
	findAccountByUserId(userId)
}

suspend fun SznAccountManager.findAccountByNameResult(
	accountName: String,
): Result<SznUser?> = runCatching {
	findAccountByName(accountName)
}

/**
 * When authorization of the account user changes then all subscribers on [Flow] are informed
 * @param [user] required user
 * @return [Flow<Boolean?>] returns true if user is authorized and false if user is not authorized or removed.
 */
fun SznAccountManager.isAuthorizationValidFlow(
	user: SznUser,
): Flow<Boolean?> = callbackFlow<Boolean?> {
	// The callbacks push into this producer scope with trySend, so events are never awaited and
	// the manager's callback thread is never suspended.
	val callbacks = AuthorizationValidCallbacks(user, this)
	// The token returned here is the only handle for unregistering, so it must be kept until the
	// flow closes.
	addAccountManagerCallbacks(callbacks)
	// Keeps the producer alive until the collector cancels, then unregisters so the manager holds
	// no callback for a dead flow. Nothing is emitted before the first authorization event
	// arrives.
	awaitClose { removeAccountManagerCallbacks(callbacks) }
}.conflate()

/**
 * All subscribers on [Flow] are informed when any account is saved or removed
 * @return [Flow<List<SznUser>>] current accounts, emitted again when any account is saved or removed
 */
val SznAccountManager.accountsFlow: Flow<List<SznUser>>
	get() {
		// Each collection of this property registers its own callback, so two collectors mean two
		// registrations.
		val flow = callbackFlow<Unit> {
			val callbacks = GetAccountsFlowCallbacks(this)
			addAccountManagerCallbacks(callbacks)
			// Unregisters when the collector stops; without awaitClose the callbackFlow would end
			// at once and fail.
			awaitClose { removeAccountManagerCallbacks(callbacks) }
		}.conflate()
		
		// The Unit events only signal a change; the list is read fresh on each one. conflate
		// merges bursts, so three quick saves may cause only one getAccounts call. Nothing is
		// emitted until the first save or removal.
		return flow.map { getAccounts() }
	}

suspend fun SznAccountManager.getAccountsResult(): Result<List<SznUser>> =
	runCatching { getAccounts() }

suspend fun SznAccountManager.getDefaultAccountResult(): Result<SznUser?> =
	runCatching { getDefaultAccount() }

suspend fun SznAccountManager.getAccountVersionResult(
	user: SznUser,
): Result<Int> = runCatching {
	getAccountVersion(user)
}

/**
 * Copies the given user from sourceAccountManager into this manager; failures are returned in the
 * Result.
 */
suspend fun SznAccountManager.copyAccountResult(
	sourceAccountManager: SznAccountManager,
	user: SznUser,
): Result<Unit> = runCatching {
	copyAccount(sourceAccountManager, user)
}

/**
 * The method finds out if given account is authorized. It is the same like [SznUser].isAuthorized.
 * @param [user] required user
 * @return [Result<Boolean>] Returns true if user is authorized else returns false.
 */
suspend fun SznAccountManager.isAccountAuthorizedResult(
	user: SznUser,
): Result<Boolean> = runCatching {
	isAccountAuthorized(user)
}

/**
 * Informs if application has user authorization tokens with access token or refresh token.
 * @param [user] required user
 * @return [Result<Boolean>] Returns true if account has access token or refresh token else returns false. Method doesn't checks if these tokens are valid.
 */
suspend fun SznAccountManager.hasAuthorizationTokensResult(
	user: SznUser,
): Result<Boolean> = runCatching {
	hasAuthorizationTokens(user)
}

suspend fun SznAccountManager.peekAuthTokenResult(
	user: SznUser,
): Result<String?> = runCatching {
	peekAuthToken(user)
}

/**
 * Gets refresh token without the token is verified
 * @param [user] required user
 * @return [Result<String>] Returns valid refresh token if it is present.
 */
suspend fun SznAccountManager.getRefreshTokenResult(
	user: SznUser,
): Result<String> = runCatching {
	getRefreshToken(user)
}

/**
 * Gets scopes for refresh token and refresh token is checked.
 * @param [refreshToken] refresh token to read the scopes from
 * @return [Result<String>] Returns refresh token scopes.
 */
suspend fun SznAccountManager.getRefreshTokenScopesResult(
	refreshToken: String,
): Result<String> = runCatching {
	getRefreshTokenScopes(refreshToken)
}

/**
 * Gets scopes from access token and access token is checked.
 * @param [accessToken] access token to read the scopes from
 * @return [Result<String>] Returns access token scopes.
 */
suspend fun SznAccountManager.getAccessTokenScopesResult(
	accessToken: String,
): Result<String> = runCatching {
	getAccessTokenScopes(accessToken)
}

/**
 * Gets scopes for master user token.
 * @param [user] User object.
 * @return [Result<String>] Returns valid scopes string that are present in master user token.
 */
suspend fun SznAccountManager.getMasterTokenScopesResult(
	user: SznUser,
): Result<String> = runCatching {
	getMasterTokenScopes(user)
}

/**
 * Gets scopes for user data.
 * @param [user] User object.
 * @return [Result<String>] Returns valid scopes string that are present in user object.
 */
suspend fun SznAccountManager.getScopesResult(
	user: SznUser,
): Result<String> = runCatching {
	getScopes(user)
}

suspend fun SznAccountManager.obtainAccessTokenResult(
	user: SznUser,
	scopes: String,
): Result<String> = runCatching {
	obtainAccessToken(user, scopes)
}

/**
 * Calls [SznAccountManager.keepScopes] and wraps its outcome in a [Result].
 * @param [user] User object
 * @param [scopesToKeep] scopes to be kept in user data.
 * @return [Result<String>] Returns the scopes string returned by [SznAccountManager.keepScopes].
 */
suspend fun SznAccountManager.keepScopesResult(
	user: SznUser,
	scopesToKeep: String,
): Result<String> = runCatching {
	keepScopes(user, scopesToKeep)
}

/**
 * Removes given scopes from user data. Removed only from memory and SznUser object.
 * @param [user] User object to be changed
 * @param [scopesToRemove] required scopes to be removed from user data
 * @return [Result<String>] Returns scopes which are no longer present in user scopes.
 */
suspend fun SznAccountManager.removeScopesResult(
	user: SznUser,
	scopesToRemove: String,
): Result<String> = runCatching {
	removeScopes(user, scopesToRemove)
}

suspend fun SznAccountManager.invalidateRefreshTokenResult(
	user: SznUser,
): Result<Unit> = runCatching {
	invalidateRefreshToken(user)
}

suspend fun SznAccountManager.invalidateAccessTokenResult(
	user: SznUser,
): Result<Unit> = runCatching {
	invalidateAccessToken(user)
}

suspend fun SznAccountManager.removeAccountResult(
	user: SznUser,
): Result<Unit> = runCatching {
	removeAccount(user)
}

suspend fun SznAccountManager.revokeAuthorizationResult(
	user: SznUser,
): Result<Unit> = runCatching {
	revokeAuthorization(user)
}

/**
 * Flow that emits user object when active or emits null when removed or unauthorized.
 * @param [user] User object that is listening for authorization changes.
 * @return [Flow<SznUser?>] Returns user when user is authorized or null when user is removed or unauthorized.
 *
 * @see isAuthorizationValidFlow
 */
fun SznAccountManager.filterAuthorizedUser(
	user: SznUser,
): Flow<SznUser?> = callbackFlow<SznUser?> {
	// Same registration pattern as isAuthorizationValidFlow, but emits the user or null instead of
	// a Boolean.
	val callbacks = FilterAuthorizedUserCallbacks(user, this)
	addAccountManagerCallbacks(callbacks)
	awaitClose { removeAccountManagerCallbacks(callbacks) }
}.conflate()
