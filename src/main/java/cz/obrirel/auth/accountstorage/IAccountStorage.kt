/*
 * Declares the account store used by the auth code: adding and removing accounts, reading and
 * changing their tokens and scopes, and answering whether an account is authorized for requested
 * scopes, with accounts passed as SznUser or as a full AccountInfo row.
 */
package cz.obrirel.auth.accountstorage

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo

interface IAccountStorage {
    fun removeAccount(user: SznUser): Boolean
    fun removeAccount(accountName: String): Boolean

    /**
     * Gives no result, unlike the update and remove methods, which report success as a Boolean.
     */
    fun addAccount(accountInfo: AccountInfo)
    fun getAccountInfo(user: SznUser): AccountInfo?

    fun getAccountVersion(user: SznUser): Int
    fun getAccounts(): List<SznUser>
    fun getDefaultAccount(): AccountInfo?
    fun getRefreshToken(user: SznUser): String?

    fun getScopes(user: SznUser): String?
    fun hasBeenAuthorized(user: SznUser, scopes: String): Boolean
    fun hasAuthorizationTokens(user: SznUser): Boolean
    fun isAccountAuthorized(user: SznUser): Boolean

    fun invalidateAccessToken(user: SznUser): Boolean
    fun peekAccessToken(user: SznUser): String?
    fun removeScopes(user: SznUser, scopes: String): String
    fun updateAccessToken(user: SznUser, accessToken: String): Boolean
    fun updateAccountInfo(accountInfo: AccountInfo): Boolean
    fun updateRefreshToken(user: SznUser, refreshToken: String): Boolean
}
