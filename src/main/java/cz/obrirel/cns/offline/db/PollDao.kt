/*
 * Room DAO for the polls table, where each row is found by poll uid together with userId.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface PollDao {

    /**
     * IGNORE relies on the unique index on (uid, userId) that PollDatabase creates, so a second
     * insert for the same user and poll is dropped and the first answer is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertInternal(doc: PollEntity)

    @Transaction
    suspend fun insert(uid: String, userId: Int, answerId: String?) {
        insertInternal(PollEntity(uid, userId, answerId))
    }

    @Query("DELETE FROM polls WHERE uid = :uid AND userId = :userId")
    suspend fun delete(uid: String, userId: Int)

    @Query("SELECT * FROM polls WHERE uid = :uid AND userId = :userId")
    suspend fun getPoll(uid: String, userId: Int): PollEntity?

    @Query("SELECT * FROM polls WHERE userId = :userId")
    suspend fun getAllUserPolls(userId: Int): Array<PollEntity>
}
