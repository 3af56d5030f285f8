/*
 * Room DAO for rows of the media table, covering insert with replace, deletion by entity or by
 * uid, and reads by uid, of all rows, or by media_type.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface MediaDao {

    /**
     * REPLACE removes any row with the same uid and inserts the new one, so a null passed for
     * path, type or trim overwrites the stored value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(doc: MediaEntity)

    @Transaction
    suspend fun insert(uid: String, path: String, type: String, trim: String?) {
        insertInternal(MediaEntity(uid, path, type, trim))
    }

    @Delete
    suspend fun delete(mediaEntity: MediaEntity)

    /**
     * Links in document_media_join declare ON DELETE CASCADE on mediaUid, so removing a medium
     * this way also removes its links.
     */
    @Query("DELETE FROM media WHERE uid = :uid")
    suspend fun delete(uid: String)

    @Query("SELECT * FROM media WHERE uid = :uid")
    suspend fun getMedium(uid: String): MediaEntity?

    @Query("SELECT * FROM media")
    suspend fun getAllMedia(): Array<MediaEntity>

    @Query("SELECT * FROM media WHERE media_type = :mediaType")
    suspend fun getMediaByType(mediaType: String): Array<MediaEntity>
}
