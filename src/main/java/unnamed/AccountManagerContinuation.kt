package unnamed

import cz.obrirel.auth.SznAccountManager

// Trampolined continuation that forwards to SznAccountManager.refreshTokenWithScopes.
class AccountManagerContinuation(private val owner: SznAccountManager) {
    suspend fun invoke(): Any? {
        // Both arguments are passed as null.
        return owner.refreshTokenWithScopes(null, null)
    }
}
