/*
 * Room data access for per-user document bookmarks, stored as rows in user_bookmark_join that link
 * a document uid to a user id. Reads resolve a user id, which may come from the signed-in user,
 * and join documents with the link table. They then copy each link's bookmarkTime onto the
 * returned DocumentEntity objects. Writes insert with conflicts ignored and follow with an update
 * when the insert reports -1, so an existing link has its time replaced instead of failing.
 * Clearing a bookmark deletes the link by its primary key.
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
interface UserBookmarkDao {

    /**
     * @return bookmarks for the currently signed-in user
     */
    suspend fun getBookmarksForCurrentUser(context: Context): Array<DocumentEntity> {
        // A null userId from the provider makes getBookmarksForUser return an empty array without
        // querying.
        val userId = SznUserProvider.getInstance(context).userId
        return getBookmarksForUser(userId)
    }

    suspend fun getBookmarksForUser(userId: String?): Array<DocumentEntity> {
        if (userId == null) {
            return arrayOf()
        }
        // create a mapping uid -> join entity for matching by uid
        val joinMap = getJoinEntitiesForUser(userId).associateBy { it.docUid }
        return getBookmarksForUserInternal(userId).also {
            // fill DocumentEntity with bookmark time from join entity
            it.forEach { documentEntity ->
                documentEntity.userBookmarkTime = joinMap[documentEntity.uid]?.bookmarkTime ?: 0
            }
        }
    }

    /**
     * Whether the document is bookmarked for the given user.
     */
    suspend fun isBookmarked(docUid: String?, userId: String?): Boolean {
        if (userId == null || docUid == null)
            return false
        // Any row from the join filtered on both ids means a link exists for this exact pair.
        return isBookmarkedInternal(docUid, userId)?.isNotEmpty() == true
    }

    @Delete
    suspend fun deleteBookmarkInternal(entity: UserBookmarkJoin)

    /**
     * Insert join entity to connect document with user.
     */
    @Transaction
    suspend fun insert(docUid: String, userId: String) {
        insertJoinInternal(UserBookmarkJoin(docUid, userId))
    }

    @Transaction
    suspend fun upsertJoinWithUser(
        docUid: String,
        json: JSONObject,
        bookmark: Boolean,
        userId: String
    ) {
        upsert(docUid, userId)
    }

    /**
     * Update/Insert join entity to connect document with user, bookmarkTime defaults to time from system.
     */
    @Transaction
    suspend fun upsert(docUid: String, userId: String, userBookmarkTime: Long = System.currentTimeMillis()) {
        val join = UserBookmarkJoin(docUid, userId, userBookmarkTime)
        // The IGNORE strategy makes Room return -1 instead of throwing when the (docUid, uId)
        // primary key already exists.
        val insertId = insertJoinInternal(join)
        if (insertId == -1L) {
            // row already inserted - need update
            updateJoinInternal(join)
        }
    }

    /**
     * Create/update the user bookmark in user_bookmark_join table, or delete it when bookmark is false.
     */
    @Transaction
    suspend fun updateBookmark(
        docUid: String,
        userId: String,
        bookmark: Boolean,
        userBookmarkTime: Long = System.currentTimeMillis()
    ) {
        if (bookmark) {
            upsert(docUid, userId, userBookmarkTime)
        } else {
            // Delete matches on the primary key only, so the default bookmarkTime in this object
            // does not matter. A pair with no row deletes nothing.
            val join = UserBookmarkJoin(docUid, userId)
            deleteBookmarkInternal(join)
        }
    }

    @Query("SELECT * FROM user_bookmark_join")
    suspend fun all(): Array<UserBookmarkJoin>

    @Query(
        """
           SELECT * FROM user_bookmark_join
           WHERE user_bookmark_join.uId=:userId
           """
    )
    suspend fun getJoinEntitiesForUser(userId: String): Array<UserBookmarkJoin>

    /**
     * This uses the default ABORT strategy, so a duplicate (docUid, uId) pair fails the insert
     * instead of being skipped.
     */
    @Insert
    fun insertAllInternal(data: List<UserBookmarkJoin>)

    /**
     * Both tables are selected with *, so the join table's columns that DocumentEntity does not
     * map are dropped.
     */
    @RewriteQueriesToDropUnusedColumns
    @Query(
        """
           SELECT * FROM documents
           INNER JOIN user_bookmark_join
           ON documents.uid=user_bookmark_join.docUid
           WHERE user_bookmark_join.uId=:userId
           """
    )
    suspend fun getBookmarksForUserInternal(userId: String?): Array<DocumentEntity>

    @RewriteQueriesToDropUnusedColumns
    @Query(
        """
           SELECT * FROM users
           INNER JOIN user_bookmark_join
           ON users.userId=user_bookmark_join.uId
           WHERE user_bookmark_join.docUid=:docUid
           """
    )
    suspend fun getUsersForBookmark(docUid: String): Array<UserEntity>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertJoinInternal(join: UserBookmarkJoin): Long

    @Update
    suspend fun updateJoinInternal(join: UserBookmarkJoin)


    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertBookmarkInternal(bookmark: DocumentEntity): Long

    @Transaction
    suspend fun upsertBookmarkInternal(bookmark: DocumentEntity) {
        // Same insert-then-update pattern as upsert, keyed on the document's own primary key.
        val insertId = insertBookmarkInternal(bookmark)

        if (insertId == -1L) {
            updateBookmarkInternal(bookmark)
        }
    }

    @Update
    suspend fun updateBookmarkInternal(bookmark: DocumentEntity)

    @RewriteQueriesToDropUnusedColumns
    @Query(
        """
           SELECT * FROM documents
           INNER JOIN user_bookmark_join
           ON documents.uid=user_bookmark_join.docUid
           WHERE user_bookmark_join.uId=:userId AND user_bookmark_join.docUid=:docUid
           """
    )
    suspend fun isBookmarkedInternal(docUid: String, userId: String?): Array<DocumentEntity>
}
