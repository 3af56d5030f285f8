package unnamed

import cz.obrirel.auth.SznAccountManager

// Trampolined continuation that forwards to SznAccountManager.copyAccount.
class CopyAccountContinuation(private val owner: SznAccountManager) {
    suspend fun invoke(): Any? {
        // All arguments are passed as null.
        return owner.copyAccount(null, null)
    }
}
