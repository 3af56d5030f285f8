/*
 * Implements IUserInfoStorage over AccountDatabase. It moves both the read and the write onto
 * Dispatchers.IO, so suspend callers never do database work on their own dispatcher.
 */
package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountDatabase
import cz.obrirel.auth.profile.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.SaveUserInfoTask

class DatabaseUserInfoStorage : IUserInfoStorage {

    internal val accountDatabase: AccountDatabase

    constructor(accountDatabase: AccountDatabase) {
        this.accountDatabase = accountDatabase
    }

    override suspend fun getUserInfo(user: SznUser): UserInfo? {
        return withContext(Dispatchers.IO) {
            // Null when the database holds no user info for this user.
            return@withContext accountDatabase.getUserInfo(user)
        }
    }

    override suspend fun saveUserInfo(user: SznUser, userInfoData: String) {
        withContext(Dispatchers.IO) {
            // run() is called inline, so saveUserInfo resumes only after the task has returned.
            SaveUserInfoTask(this@DatabaseUserInfoStorage, user, userInfoData).run()
        }
    }

}
