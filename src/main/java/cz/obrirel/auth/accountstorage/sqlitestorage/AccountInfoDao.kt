/*
 * Room queries over the AccountInfo table through which RoomAccountStorage reads and writes
 * accounts.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface AccountInfoDao {
    /**
     * A row with the same userId and accountName is replaced whole, tokens included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAccount(accountInfo: AccountInfo): Long

    /**
     * Update and delete match rows by the primary key pair and return the number of rows changed,
     * so 1 means success.
     */
    @Update
    fun updateAccount(accountInfo: AccountInfo): Int

    @Delete
    fun deleteAccountInfo(accountInfo: AccountInfo): Int

    @Query("SELECT * FROM AccountInfo")
    fun getAccounts(): List<AccountInfo>?

    @Query("SELECT * FROM AccountInfo WHERE accountName=:accountName")
    fun getAccountInfo(accountName: String): AccountInfo?

    @Query("SELECT * FROM AccountInfo WHERE userId=:userId")
    fun getAccountInfo(userId: Int): AccountInfo?

    @Query("SELECT * FROM AccountInfo ORDER BY lastDefaultTime DESC, createTime DESC LIMIT 1")
    fun getDefaultAccountInfo(): AccountInfo?
}
