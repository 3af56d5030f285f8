package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Bumping the version requires a matching migration for every older schema.
 */
@Database(entities = [AccountInfo::class], version = 3)
abstract class AccountDatabase : RoomDatabase() {
    abstract fun accountInfoDao(): AccountInfoDao
}
