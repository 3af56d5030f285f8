package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.Database
import androidx.room.RoomDatabase
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo

/**
 * Bumping the version requires a matching migration for every older schema.
 */
@Database(entities = [AccountInfo::class], version = 3)
abstract class AccountDatabase : RoomDatabase() {
    abstract fun accountInfoDao(): AccountInfoDao

    /**
     * The profile stored with the account of [user]; null when the account or its profile is missing.
     */
    fun getUserInfo(user: SznUser): UserInfo? {
        val data = accountInfoDao().getAccountInfo(user.userId)?.userInfoData
        return if (data.isNullOrEmpty()) null else UserInfo.fromJson(user, data)
    }
}
