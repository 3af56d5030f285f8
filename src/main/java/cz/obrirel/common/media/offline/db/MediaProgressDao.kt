/*
 * Stores per-user playback progress rows in the user_media_progress table and queries them through
 * Room. Reads sort each user's rows into "actual" unfinished items and finished items, using the
 * same three duration tiers in every query. Results come as one-shot lists, suspend calls or
 * LiveData, and the Distinct wrappers hold back repeated equal emissions. Writes go through
 * upsert, which inserts a row or, on conflict, updates it only when the stored timestamp is not
 * newer. Migration moves rows from one user id to another in a fixed three-step order inside one
 * transaction, and cleanup deletes old rows but keeps a user's recent ones.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import cz.obrirel.common.media.model.IBaseMediaModel

@Dao
interface MediaProgressDao {

    companion object

    /**
     * Room LiveData re-runs the query whenever the table changes, even when only another user's
     * rows changed. distinctUntilChanged passes a list on only when it differs, by equals, from
     * the last one, so observers are not refreshed with identical results.
     */
    fun getUnfinishedActualDistinctLD(userId: String?): LiveData<List<MediaProgressEntity>> {
        return getUnfinishedActualLD(userId).distinctUntilChanged()
    }

    /**
     * An unfinished row counts as actual only if enough of it is left to play, and the margin
     * depends on the duration tier. Duration of at least 1500000 needs at least 60000 left,
     * duration from 300000 to below 1500000 needs 30000, and shorter durations need 10000.
     * Example: duration 200000 with progress 185000 leaves 15000, so the row is listed. A null
     * userId matches no row, because SQL compares NULL as unknown.
     */
    @Query("""
            SELECT *
            FROM user_media_progress 
            WHERE 
                user_uid = :userId AND
                NOT media_finished AND (
                    (media_duration - media_progress >= 60000 AND media_duration >= 1500000) OR
                    (media_duration - media_progress >= 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR
                    (media_duration - media_progress >= 10000 AND media_duration < 300000)
                )
            ORDER BY last_update_timestamp DESC
        """)
    @Transaction
    fun getUnfinishedActualLD(userId: String?): LiveData<List<MediaProgressEntity>>

    /**
     * Same filter and order as getUnfinishedActualLD, but returned once as a blocking read.
     */
    @Query("""
            SELECT *
            FROM user_media_progress 
            WHERE 
                user_uid = :userId AND
                NOT media_finished AND (
                    (media_duration - media_progress >= 60000 AND media_duration >= 1500000) OR
                    (media_duration - media_progress >= 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR
                    (media_duration - media_progress >= 10000 AND media_duration < 300000)
                )
            ORDER BY last_update_timestamp DESC
        """)
    @Transaction
    fun getUnfinishedActual(userId: String?): List<MediaProgressEntity>

    fun getUnfinishedAllDistinctLD(userId: String?): LiveData<List<MediaProgressEntity>> {
        return getUnfinishedAllLD(userId).distinctUntilChanged()
    }

    /**
     * This filter is broader than the actual one: it takes any unfinished row whose progress is
     * below its duration. Rows close to their end therefore appear here and also in the finished
     * queries.
     */
    @Query("""
            SELECT *
            FROM user_media_progress
            WHERE
                user_uid = :userId AND NOT media_finished AND media_progress < media_duration
            ORDER BY last_update_timestamp DESC
        """)
    @Transaction
    fun getUnfinishedAllLD(userId: String?): LiveData<List<MediaProgressEntity>>

    @Query("""
            SELECT *
            FROM user_media_progress
            WHERE
                user_uid = :userId AND NOT media_finished AND media_progress < media_duration
            ORDER BY last_update_timestamp DESC
        """)
    @Transaction
    fun getUnfinishedAll(userId: String?): List<MediaProgressEntity>

    /**
     * For non-null columns this is the exact complement of the actual filter: a row is finished if
     * it is flagged or if less than its tier's margin remains. Example: duration 1800000 with
     * progress 1750000 leaves 50000, which is below 60000, so the row counts as finished even with
     * media_finished false.
     */
    @Query("""
            SELECT * 
            FROM user_media_progress 
            WHERE 
                user_uid = :userId AND (
                    media_finished OR (
                        (media_duration - media_progress < 60000 AND media_duration >= 1500000) OR
                        (media_duration - media_progress < 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR
                        (media_duration - media_progress < 10000 AND media_duration < 300000)
                    )
                )
            ORDER BY last_update_timestamp DESC
        """)
    @Transaction
    suspend fun getFinished(userId: String): List<MediaProgressEntity>?

    fun getFinishedDistinctLD(userId: String?): LiveData<List<MediaProgressEntity>> {
        return getFinishedLD(userId).distinctUntilChanged()
    }

    @Query("""
            SELECT * 
            FROM user_media_progress 
            WHERE 
                user_uid = :userId AND (
                    media_finished OR (
                        (media_duration - media_progress < 60000 AND media_duration >= 1500000) OR
                        (media_duration - media_progress < 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR
                        (media_duration - media_progress < 10000 AND media_duration < 300000)
                    )
                )
            ORDER BY last_update_timestamp DESC
        """)
    @Transaction
    fun getFinishedLD(userId: String?): LiveData<List<MediaProgressEntity>>

    /**
     * Returns every row of the user, newest first, whatever its finished state.
     */
    @Query("SELECT * FROM user_media_progress WHERE user_uid = :userId ORDER BY last_update_timestamp DESC")
    suspend fun getAllUserProgress(userId: String): List<MediaProgressEntity>?

    @Query("SELECT * FROM user_media_progress WHERE user_uid = :userId AND last_update_timestamp > (SELECT last_update_timestamp FROM user_media_progress WHERE user_uid = :userId AND media_uid = :mediaId) ORDER BY last_update_timestamp DESC")
    @Transaction
    suspend fun getAllUserProgressFrom(userId: String, mediaId: String): List<MediaProgressEntity>?

    @Query("SELECT * FROM user_media_progress WHERE user_uid = :userId AND media_uid = :mediaId LIMIT 1")
    suspend fun getUserProgressByMediaId(userId: String, mediaId: String): MediaProgressEntity?

    @Query("SELECT * FROM user_media_progress WHERE user_uid = :userId AND media_uid = :mediaId LIMIT 1")
    fun getUserProgressObservableByMediaId(userId: String?, mediaId: String): LiveData<MediaProgressEntity?>

    /**
     * Applies the same distinct filtering to a single row, which is null when the user has no
     * progress for that media.
     */
    fun getUserProgressObservableByMediaIdDistinct(userId: String?, mediaId: String): LiveData<MediaProgressEntity?> {
        return getUserProgressObservableByMediaId(userId, mediaId).distinctUntilChanged()
    }

    @Query("DELETE FROM user_media_progress WHERE user_uid = :userId AND media_uid = :mediaId")
    suspend fun deleteUserMediaProgress(userId: String, mediaId: String)

    @Query("DELETE FROM user_media_progress WHERE user_uid = :userId")
    suspend fun deleteAllByUser(userId: String)

    /**
     * Unlike deleteAllByUser, this removes stale rows of every user.
     */
    @Query("DELETE FROM user_media_progress WHERE last_update_timestamp < :timestamp")
    suspend fun deleteAllOlderThan(timestamp: Long)

    /**
     * Deletes rows older than timestamp for all users. It spares a row only if its media_uid is
     * among the given user's 10 newest finished or 10 newest actual items, with the same tier
     * rules as the read queries. Only media_uid is compared, so a kept media id also spares
     * matching rows of other users.
     */
    @Query("""
        DELETE FROM user_media_progress 
        WHERE 
            last_update_timestamp < :timestamp 
            AND
            media_uid NOT IN (
                SELECT media_uid 
                FROM user_media_progress 
                WHERE 
                    user_uid = :userId AND (
                        media_finished OR (
                            (media_duration - media_progress < 60000 AND media_duration >= 1500000) OR
                            (media_duration - media_progress < 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR
                            (media_duration - media_progress < 10000 AND media_duration < 300000)
                        )
                    )
                ORDER BY last_update_timestamp DESC
                LIMIT 10 
            ) 
            AND
            media_uid NOT IN (
                SELECT media_uid 
                FROM user_media_progress 
                WHERE 
                    user_uid = :userId AND
                    NOT media_finished AND (
                        (media_duration - media_progress >= 60000 AND media_duration >= 1500000) OR
                        (media_duration - media_progress >= 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR
                        (media_duration - media_progress >= 10000 AND media_duration < 300000)
                    )
                ORDER BY last_update_timestamp DESC
                LIMIT 10 
            )
    """)
    suspend fun deleteObsolete(userId: String?, timestamp: Long)

    @Query("DELETE FROM user_media_progress")
    suspend fun deleteAll()

    /**
     * last_update_timestamp is left untouched, so ordering and the stale-write check in
     * updateInternal still see the previous write time.
     */
    @Query("UPDATE user_media_progress SET media_finished = :finished WHERE user_uid = :userId AND media_uid = :mediaId")
    suspend fun updateFinishedState(userId: String, mediaId: String, finished: Boolean)

    /**
     * The timestamp guard turns the update into a no-op when the stored row is newer, so an
     * out-of-order older write cannot overwrite fresher progress. Equal timestamps do overwrite.
     * Type, origin id and author name are not in the SET list, so they keep the values from the
     * first insert.
     */
    @Query("UPDATE user_media_progress SET media_title = :title, media_image_url = :imageURL, media_origin_title = :originTitle, media_origin_image_url = :originImageURL, media_duration = :duration, media_publication_date = :publicationDate, media_progress = :progress, media_finished = :finished, last_update_timestamp = :lastUpdateTime WHERE user_uid = :userId AND media_uid = :mediaId AND last_update_timestamp <= (:lastUpdateTime)")
    suspend fun updateInternal(userId: String, mediaId: String, title: String, imageURL: String?, originTitle: String?, originImageURL: String?, duration: Long, publicationDate: Long, progress: Long, finished: Boolean, lastUpdateTime: Long)

    /**
     * Runs the insert and the conditional update in one transaction, so no other write can slip in
     * between them.
     */
    @Transaction
    suspend fun upsertInternal(entity: MediaProgressEntity) {
        // Insert is ignored on conflict (-1), then the existing row is updated instead
        val id = insertInternal(entity)
        if (id == -1L) {
            updateInternal(entity.userId, entity.mediaId, entity.title, entity.imageURL, entity.originTitle, entity.originImageURL, entity.duration, entity.publicationDate, entity.progress, entity.finished, entity.lastUpdateTime)
        }
    }

    /**
     * With IGNORE, Room returns the new rowid, or -1 when a constraint conflict skipped the
     * insert; upsertInternal relies on that -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertInternal(entity: MediaProgressEntity): Long

    /**
     * Builds the entity from the media model plus the caller's progress state. lastUpdateTime
     * decides whether an existing row gets replaced.
     */
    @Transaction
    suspend fun upsert(userId: String, media: IBaseMediaModel, progress: Long, finished: Boolean, lastUpdateTime: Long) {
        val entity = MediaProgressEntity(
            userId,
            media.mediaId,
            media.mediaType,
            media.mediaTitle,
            media.baseImageUrl,
            media.originId,
            media.originTitle,
            media.baseOriginImageUrl,
            media.authorName,
            media.mediaDuration,
            media.mediaPublicationDate,
            progress,
            finished,
            lastUpdateTime)

        upsertInternal(entity)
    }

    /**
     * Second migration step: drops old-user rows for media the new user already has. After the
     * first step, any remaining new-user rows are at least as recent as the matching old ones.
     */
    @Query("""
        DELETE FROM user_media_progress
        WHERE 
            user_uid = :oldUserId AND
            media_uid IN (
                SELECT media_uid 
                FROM user_media_progress 
                WHERE user_uid = :newUserId
            )
    """)
    suspend fun migrateRemoveConstrainedUniqueFromOldUser(oldUserId: String, newUserId: String)

    @Query("""
        UPDATE user_media_progress
        SET user_uid = :newUserId 
        WHERE user_uid = :oldUserId
    """)
    suspend fun migrateUpdateToNewUser(oldUserId: String, newUserId: String)

    /**
     * First migration step: drops new-user rows for media where the old user's row is strictly
     * newer. The old row survives and is renamed in the last step.
     */
    @Query("""
        DELETE FROM user_media_progress
        WHERE 
            user_uid = :newUserId AND
            media_uid IN (
                SELECT p1.media_uid 
                FROM user_media_progress p1
                JOIN user_media_progress p2 ON p1.media_uid = p2.media_uid AND p2.user_uid = :oldUserId
                WHERE   
                    p1.user_uid = :newUserId AND
                    p2.last_update_timestamp > p1.last_update_timestamp
            )
    """)
    suspend fun migrateRemoveNotActualProgressFromNewUser(oldUserId: String, newUserId: String)

    /**
     * The order matters. Pruning the new user's stale rows first means the second step deletes
     * only old rows that lost, and renaming last leaves each media id once under newUserId.
     * Example: media X has an old row at 500 and a new row at 300; the first step removes the new
     * row, the second finds nothing, and the rename keeps 500. With equal timestamps the new-user
     * row stays and the old one is deleted.
     */
    @Transaction
    suspend fun migrateUserProgress(oldUserId: String, newUserId: String) {
        migrateRemoveNotActualProgressFromNewUser(oldUserId, newUserId)
        migrateRemoveConstrainedUniqueFromOldUser(oldUserId, newUserId)
        migrateUpdateToNewUser(oldUserId, newUserId)
    }
}
