/*
 * Stores and queries which users have opened which documents, using the user_opened_join table
 * that links documents to users. The reads inner-join documents or users against join rows. The
 * public wrappers turn a null user or document id into an empty or false result before any query
 * runs. The writes go through upsert, insert and updateOpened, which choose between inserting,
 * refreshing the timestamp or deleting the single join row for a document and user pair. The
 * current-user helpers resolve the user id from SznUserProvider on each call.
 */
package cz.obrirel.cns.offline.db

import android.content.Context
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Transaction
import androidx.room.Update
import cz.obrirel.common.user.SznUserProvider
import org.json.JSONObject

@Dao
public interface UserOpenedDao {
    
    @RewriteQueriesToDropUnusedColumns
    @Query("""
           SELECT * FROM documents
           INNER JOIN user_opened_join
           ON documents.uid=user_opened_join.docUid
           WHERE user_opened_join.uId=:userId AND user_opened_join.docUid=:docUid
           """)
    public suspend fun wasOpenedInternal(docUid: String, userId: String?): Array<DocumentEntity>
    
    /**
     * Returns true when at least one joined document row exists for the pair; a null id on either
     * side returns false without querying.
     */
    public suspend fun wasOpened(docUid: String?, userId: String?): Boolean {
        if (userId == null || docUid == null) {
            return false
        }
        return wasOpenedInternal(docUid, userId).isNotEmpty()
    }
    
    @RewriteQueriesToDropUnusedColumns
    @Query("""
           SELECT * FROM documents
           INNER JOIN user_opened_join
           ON documents.uid=user_opened_join.docUid
           WHERE user_opened_join.uId=:userId
           """)
    public suspend fun getOpenedForUserInternal(userId: String?): Array<DocumentEntity>
    
    /**
     * Runs two queries. First the user's join rows are indexed by docUid, then each joined
     * document gets its userOpenedTime copied from its join row, or 0 when no row matches.
     * Duplicate docUid keys cannot occur for one user, because docUid and uId form the join's
     * primary key.
     */
    public suspend fun getOpenedForUser(userId: String?): Array<DocumentEntity> {
        if (userId == null) return emptyArray()
        
        val joinEntities = getJoinEntitiesForUser(userId)
        val docsWithJoin = joinEntities.associateBy { it.docUid }
        
        val opened = getOpenedForUserInternal(userId)
        
        opened.forEach { doc ->
            doc.userOpenedTime = docsWithJoin[doc.uid]?.openedTime ?: 0L
        }
        
        return opened
    }
    
    @RewriteQueriesToDropUnusedColumns
    @Query("""
           SELECT * FROM documents
           INNER JOIN user_opened_join
           ON documents.uid=user_opened_join.docUid
           WHERE user_opened_join.uId=:userId
           AND user_opened_join.openedTime > :absolute ORDER BY user_opened_join.openedTime DESC LIMIT :limit
           """)
    /**
     * Keeps only rows opened strictly after absolute, newest first, at most limit rows; with
     * absolute 0 any positive timestamp passes.
     */
    public suspend fun getOpenedDocumentsByAbsolute(userId: String, limit: Int, absolute: Long): Array<DocumentEntity>
    
    @Transaction
    public suspend fun getOpenedDocumentsForCurrentUserBy(context: Context, limit: Int, relativeTime: Long = 0L): Array<DocumentEntity> {
        // A missing current user returns an empty array without querying.
        val userId = SznUserProvider.getInstance(context).userId ?: return emptyArray()
        // A relativeTime of 0 applies no time cutoff, so every opened row passes the filter.
        val absoluteTimeLimit = if (relativeTime == 0L) 0L else System.currentTimeMillis() - relativeTime
        
        // With now at 10_000_000 ms and relativeTime 3_600_000, the cutoff is 6_400_000, so a row
        // opened exactly at 6_400_000 is excluded.
        return getOpenedDocumentsByAbsolute(userId, limit, absoluteTimeLimit)
    }
    
    @RewriteQueriesToDropUnusedColumns
    @Query("""
           SELECT * FROM user_opened_join
           WHERE user_opened_join.uId=:userId
           """)
    public suspend fun getJoinEntitiesForUser(userId: String): Array<UserOpenedJoin>
    
    
    /**
     * Passes a possibly null user id straight on, so no logged-in user yields an empty array.
     */
    public suspend fun getOpenedForCurrentUser(context: Context): Array<DocumentEntity> {
        return getOpenedForUser(SznUserProvider.getInstance(context).userId)
    }
    
    @RewriteQueriesToDropUnusedColumns
    @Query("""
           SELECT * FROM users
           INNER JOIN user_opened_join
           ON users.userId=user_opened_join.uId
           WHERE user_opened_join.docUid=:docUid
           """)
    /**
     * Lists every user who has a join row for the given document.
     */
    public suspend fun getUsersForOpened(docUid: String): Array<UserEntity>
    
    @Update
    public suspend fun updateOpenedInternal(opened: DocumentEntity)
    
    /**
     * Pure Dao method.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public suspend fun insertOpenedInternal(opened: DocumentEntity): Long
    
    /**
     * Pure Dao method. You should rather use [insert].
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public suspend fun insertJoinInternal(join: UserOpenedJoin): Long
    
    /**
     * Pure Dao method. You should rather use [updateOpened].
     */
    @Update
    public suspend fun updateJoinInternal(join: UserOpenedJoin)

    /**
     * Pure Dao method. You should rather use [updateOpened].
     */
    @Delete
    public suspend fun deleteOpenedInternal(join: UserOpenedJoin)
    
    /**
     * With IGNORE, insertJoinInternal returns -1 when the (docUid, uId) row already exists. That
     * row is then updated with a fresh UserOpenedJoin, whose default openedTime is the current
     * time, so re-opening moves the document to the front of the time-ordered queries.
     */
    @Transaction
    public suspend fun upsert(docUid: String, userId: String) {
        val join = UserOpenedJoin(docUid, userId)
        if (insertJoinInternal(join) != -1L) {
            return
        }
        updateJoinInternal(UserOpenedJoin(docUid, userId))
    }
    
    /**
     * Once a pair is marked opened it stays opened: a stored row makes the flag true whatever
     * opened says, and this path also refreshes its openedTime.
     */
    @Transaction
    public suspend fun upsertJoinWithUser(docUid: String, json: JSONObject, opened: Boolean, userId: String) {
        val wasOpened = wasOpened(docUid, userId)
        updateOpened(docUid, userId, wasOpened || opened)
    }
    
    /**
     * True inserts or refreshes the pair's row. False deletes it, matched by primary key, so the
     * new openedTime in the argument does not matter, and a missing row leaves nothing to delete.
     */
    @Transaction
    public suspend fun updateOpened(docUid: String, userId: String, opened: Boolean) {
        if (opened) {
            upsert(docUid, userId)
        } else {
            deleteOpenedInternal(UserOpenedJoin(docUid, userId))
        }
    }
    
    /**
     * Uses the default ABORT conflict strategy, so a duplicate pair fails the insert. Because it
     * is not suspend, Room requires it to be called off the main thread unless main-thread queries
     * are allowed.
     */
    @Insert
    public fun insertAllInternal(data: MutableList<UserOpenedJoin>)
    
    /**
     * Unlike upsert, this leaves an existing row untouched, so it keeps its original openedTime.
     */
    @Transaction
    public suspend fun insert(docUid: String, userId: String) {
        insertJoinInternal(UserOpenedJoin(docUid, userId))
    }
    
    @Query("SELECT * FROM user_opened_join")
    public suspend fun all(): Array<UserOpenedJoin>
}
