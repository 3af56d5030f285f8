/*
 * Room access to the users table, which stores only ids. Inserts skip ids that already exist.
 * Deleting a user also removes that user's bookmark links through the cascading foreign key.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface UserDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertInternal(user: UserEntity)

    @Transaction
    suspend fun insert(userId: String) {
        insertInternal(UserEntity(userId))
    }

    @Query("SELECT * FROM users WHERE userId = :userId")
    suspend fun getUserEntity(userId: String): UserEntity

    @Query("DELETE FROM users WHERE userId = :userId")
    suspend fun delete(userId: String)

    @Query("SELECT * FROM users")
    suspend fun getAllUsers(): Array<UserEntity>
}
