/*
 * Implements the account store on top of the Room DAO fetched once in the constructor. Lookups go
 * by userId alone, while updates and deletes match the userId and accountName pair, so a row read
 * by userId is written back under its own key. Most setters read the row, change one field in
 * memory and write it whole with updateAccount, reporting true only when exactly one row changed.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import android.text.TextUtils
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.IAccountStorage
import cz.obrirel.auth.token.ScopeCoder

class RoomAccountStorage(accountDatabase: AccountDatabase) : IAccountStorage {
    private val accountInfoDao: AccountInfoDao

    override fun removeAccount(user: SznUser): Boolean {
        // Placeholder entity carrying only the user's identity, used for deletion
        val dummyInfo = AccountInfo(
            user.userId,
            user.accountName,
            "",
            "",
            "",
            System.currentTimeMillis(),
            0,
            0,
            0,
            "",
            ""
        )
        // Room deletes by primary key, so only userId and accountName in the placeholder matter; a
        // pair that is not stored deletes nothing and gives false.
        return accountInfoDao.deleteAccountInfo(dummyInfo) == 1
    }

    override fun removeAccount(accountName: String): Boolean {
        val accountInfo = accountInfoDao.getAccountInfo(accountName)
        // An unknown name returns false without attempting a delete.
        return accountInfo != null && accountInfoDao.deleteAccountInfo(accountInfo) == 1
    }

    override fun addAccount(accountInfo: AccountInfo) {
        // Because of the REPLACE strategy, re-adding an existing pair overwrites the whole row.
        accountInfoDao.addAccount(accountInfo)
    }

    override fun getAccountInfo(user: SznUser): AccountInfo? {
        return accountInfoDao.getAccountInfo(user.userId)
    }

    override fun getAccountVersion(user: SznUser): Int {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        // -1 marks a missing account.
        return if (accountInfo != null) accountInfo.version else -1
    }

    override fun getAccounts(): List<SznUser> {
        // A null result from the DAO becomes an empty list.
        return accountInfoDao.getAccounts()?.map { SznUser(it.accountName, it.userId) } ?: emptyList()
    }

    override fun getDefaultAccount(): AccountInfo? {
        return accountInfoDao.getDefaultAccountInfo()
    }

    override fun getRefreshToken(user: SznUser): String? {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        return if (accountInfo != null) accountInfo.refreshToken else null
    }

    override fun getScopes(user: SznUser): String? {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        return if (accountInfo != null) accountInfo.scopes else null
    }

    override fun hasBeenAuthorized(user: SznUser, scopes: String): Boolean {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        // No row or empty stored scopes means never authorized; otherwise the requested set must
        // be a subset, e.g. stored {a, b} covers requested {a} but not {a, c}.
        return if (accountInfo == null || TextUtils.isEmpty(accountInfo.scopes)) {
            false
        } else {
            val authorizedScopes = ScopeCoder.decodeScopes(accountInfo.scopes)
            val currentScopes = ScopeCoder.decodeScopes(scopes)
            authorizedScopes.containsAll(currentScopes)
        }
    }

    /**
     * True when the account holds any token (access, app refresh or master).
     */
    override fun hasAuthorizationTokens(user: SznUser): Boolean {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId) ?: return false
        // Counts an access token even when it has expired, which isAccountAuthorized does not.
        return accountInfo.accessToken.isNotEmpty() || accountInfo.isAuthorized
    }

    override fun isAccountAuthorized(user: SznUser): Boolean {
        // Comparing with true turns a missing row into false.
        return accountInfoDao.getAccountInfo(user.userId)?.isAuthorized == true
    }

    override fun invalidateAccessToken(user: SznUser): Boolean {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        if (accountInfo != null) {
            // expirationTime is left as it is; the empty token alone makes isAccessTokenValid
            // false.
            accountInfo.accessToken = ""
            if (accountInfoDao.updateAccount(accountInfo) == 1) {
                return true
            }
        }
        return false
    }

    override fun peekAccessToken(user: SznUser): String? {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        // Returns the stored token without checking expiry: null when there is no row, empty after
        // invalidation.
        return accountInfo?.accessToken
    }

    override fun removeScopes(user: SznUser, scopes: String): String {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        if (accountInfo == null) {
            return ""
        } else {
            val presentScopes = ScopeCoder.decodeScopes(accountInfo.scopes)
            val unifiedScopes = ScopeCoder.decodeScopes(scopes)
            // Drops the requested scopes from the stored set, e.g. stored {a, b, c} minus {b} is
            // re-encoded as {a, c}.
            presentScopes.removeAll(unifiedScopes)
            accountInfo.scopes = ScopeCoder.encodeScopes(presentScopes)
            // The update result is ignored, so the new string is returned even if no row was
            // written; a missing account gives an empty string.
            accountInfoDao.updateAccount(accountInfo)
            return accountInfo.scopes
        }
    }

    override fun updateAccessToken(user: SznUser, accessToken: String): Boolean {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        if (accountInfo != null) {
            // Only the token changes; the stored expirationTime still decides isAccessTokenValid.
            accountInfo.accessToken = accessToken
            if (accountInfoDao.updateAccount(accountInfo) == 1) {
                return true
            }
        }
        return false
    }

    override fun updateAccountInfo(accountInfo: AccountInfo): Boolean {
        // Matches by the userId and accountName of the argument and never inserts; an unknown pair
        // gives false.
        return accountInfoDao.updateAccount(accountInfo) == 1
    }

    override fun updateRefreshToken(user: SznUser, refreshToken: String): Boolean {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        if (accountInfo != null) {
            accountInfo.refreshToken = refreshToken
            if (accountInfoDao.updateAccount(accountInfo) == 1) {
                return true
            }
        }
        return false
    }

    init {
        accountInfoDao = accountDatabase.accountInfoDao()
    }
}
