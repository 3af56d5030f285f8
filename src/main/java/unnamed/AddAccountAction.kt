/*
 * Stores the account locally, then records the current wall-clock milliseconds as the new account
 * set version.
 */
package unnamed

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo

internal class AddAccountAction(
    private val accountManager: SznAccountManager,
    private val accountInfo: AccountInfo
) {
    suspend fun run() {
        this.accountManager.addAccountToLocal(this.accountInfo)
        this.accountManager.updateAccountSetVersion(System.currentTimeMillis())
    }
}
