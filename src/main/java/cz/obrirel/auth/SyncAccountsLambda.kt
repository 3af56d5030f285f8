/*
 * Callable wrapper that suspends while the account manager syncs remote accounts.
 */
package cz.obrirel.auth

internal class SyncAccountsLambda(private val accountManager: SznAccountManager) {
  suspend operator fun invoke() {
    accountManager.syncRemoteAccounts()
  }
}
