package unnamed

import android.accounts.Account
import android.app.Application
import cz.obrirel.auth.SznAccountContentProvider
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.remoteaccounts.LocalAccountSet

/*
 * The suspend blocks SznAccountContentProvider and SznAccountAuthenticator run in runBlocking.
 */

private val SznAccountContentProvider.accountManager: SznAccountManager
    get() = SznAccountManager.getInstance(context!!.applicationContext as Application, VersionCompatibilityCheck.currentCheck)

/** The local account set (accounts and set version) that a sibling app's query reads. */
internal suspend fun LoadRemoteAccountSet(provider: SznAccountContentProvider): LocalAccountSet =
    provider.accountManager.getLocalAccounts()

/** The local account of the user id a sibling app asks about (content://<authority>/account/.../<userId>). */
internal suspend fun LoadUserAt(provider: SznAccountContentProvider, userId: Int): SznUser? =
    provider.accountManager.findAccountByUserId(userId)

/** A sibling app's request to sync accounts (content://<authority>/version/<version>/sync). */
internal suspend fun SyncAccountsVersion(provider: SznAccountContentProvider, version: Int) {
    // Passes the sibling app's version on as given.
    provider.accountManager.syncRemoteAccounts(version)
}

/** Removes the local account of the system [account] the user removed in the system settings. */
internal suspend fun RemoveAccountFromManager(accountManager: SznAccountManager, account: Account) {
    // Matched by account name. A name with no local account is ignored, so a repeated removal does
    // nothing.
    accountManager.findAccountByName(account.name)?.let { accountManager.removeAccount(it) }
}
