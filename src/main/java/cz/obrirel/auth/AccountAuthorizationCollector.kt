package cz.obrirel.auth

/**
 * Gives [liveData] the current authorization of its observed user, through the same callbacks the
 * account manager calls on later changes.
 */
internal suspend fun AccountAuthorizationCollector(liveData: AccountAuthorizedLiveData) {
    val user = liveData.observedUser
    // Exactly one callback runs, so observers treat the initial state like any later change.
    if (liveData.accountManager.isAccountAuthorized(user)) {
        liveData.callbacks.onAccountAuthorized(user)
    } else {
        liveData.callbacks.onAccountUnauthorized(user)
    }
}
