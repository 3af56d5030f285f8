/*
 * Stores info in the saved account record for the user's id and returns the DAO update's result.
 * With no record, or with empty info, it logs an error and returns Log.e's result instead.
 */
package unnamed

import android.util.Log

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.api.DatabaseUserInfoStorage

class SaveUserInfoTask(private val storage: DatabaseUserInfoStorage, private val user: SznUser, private val info: String) {

    fun run(): Int {
        val existingUser = storage.accountDatabase.accountInfoDao().getAccountInfo(user.userId)
        return if (existingUser != null && info.isNotEmpty()) {
            existingUser.userInfoData = info
            storage.accountDatabase.accountInfoDao().updateAccount(existingUser)
        } else {
            Log.e("DatabaseUserInfoStorage", "Can't save user info: $existingUser, $info")
        }
    }

}
