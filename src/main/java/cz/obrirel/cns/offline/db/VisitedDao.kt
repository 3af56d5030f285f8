/*
 * Room access to the visited table, where each row records that a document uid was seen by a user
 * id. Public wrappers replace a null user id with LOGGED_OUT_USER_ID before calling the matching
 * Internal query, so logged-out visits are stored under that placeholder. After a login,
 * updateDefaultsToCurrentUser hands the placeholder rows to the real user without breaking the
 * (uid, userId) primary key. The relative-time methods turn an age into an absolute cutoff for the
 * saveTime queries.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface VisitedDao {

    /**
     * With REPLACE, inserting an existing (uid, userId) pair overwrites that row, so a repeat
     * visit refreshes saveTime and sectionName.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(doc: VisitedEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllInternal(vararg entity: VisitedEntity)

    @Transaction
    suspend fun insert(uid: Int, userId: String?, sectionName: String? = null) {
        insertInternal(VisitedEntity(uid, userId ?: LOGGED_OUT_USER_ID, sectionName))
    }

    @Transaction
    suspend fun getVisited(uid: Int, userId: String?): VisitedEntity? {
        return getVisitedInternal(uid, userId ?: LOGGED_OUT_USER_ID)
    }

    /**
     * Removes placeholder rows for documents the given user already has, because moving them to
     * that user would duplicate the (uid, userId) key.
     */
    @Query(
        """
        DELETE FROM visited 
        WHERE userId = -1 AND uid IN(
            SELECT uid FROM visited WHERE userId = :userId
        )
        """
    )
    suspend fun deleteDefaultsToCurrentUserInternal(userId: String)


    @Query("UPDATE visited SET userId = :userId WHERE userId = -1")
    suspend fun updateDefaultsToCurrentUserInternal(userId: String)

    @Query("DELETE FROM visited WHERE uid = :uid")
    suspend fun delete(uid: Int)

    @Query("DELETE FROM visited WHERE saveTime < :absolute")
    suspend fun deleteOlderThanAbsolute(absolute: Long)

    @Transaction
    suspend fun deleteOlderThanRelative(relativeTime: Long) {
        // For example, relativeTime 86400000 gives a cutoff one day before now, so rows saved more
        // than a day ago are removed.
        val absoluteTime = System.currentTimeMillis() - relativeTime
        deleteOlderThanAbsolute(absoluteTime)
    }

    @Query("SELECT * FROM visited WHERE uid = :uid AND userId = :userId")
    suspend fun getVisitedInternal(uid: Int, userId: String): VisitedEntity?

    @Query("SELECT * FROM visited WHERE sectionName = :sectionName")
    suspend fun getVisitedFromSection(sectionName: String) : Array<VisitedEntity>

    @Query("SELECT * FROM visited WHERE uid = :uid AND userId = :userId")
    suspend fun wasVisitedInternal(uid: Int, userId: String): Array<VisitedEntity>

    @Transaction
    suspend fun wasVisited(uid: Int, userId: String?): Boolean {
        // The lookup uses the full primary key, so it returns at most one row.
        return wasVisitedInternal(uid, userId ?: LOGGED_OUT_USER_ID).isNotEmpty()
    }

    @Query("SELECT * FROM visited")
    suspend fun getAllVisitedInternal(): Array<VisitedEntity>

    @Query("SELECT * FROM visited WHERE saveTime < :absolute")
    suspend fun getOlderThanAbsolute(absolute: Long): Array<VisitedEntity>

    @Transaction
    suspend fun getOlderThanRelative(relativeTime: Long) : Array<VisitedEntity> {
        val absoluteTime = System.currentTimeMillis() - relativeTime
        return getOlderThanAbsolute(absoluteTime)
    }

    @Transaction
    suspend fun updateDefaultsToCurrentUser(userId: String) {
        // The delete must run first; otherwise the update could produce two rows with the same
        // (uid, userId) key.
        deleteDefaultsToCurrentUserInternal(userId)
        updateDefaultsToCurrentUserInternal(userId)
    }

    companion object {
        const val LOGGED_OUT_USER_ID = "-1"
    }

}
