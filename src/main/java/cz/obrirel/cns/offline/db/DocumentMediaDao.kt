/*
 * Room DAO for the many-to-many link between documents and media, stored in document_media_join.
 * Each upsert first inserts with conflicts ignored, then updates when that insert returns -1. Both
 * steps run in one transaction, so no other write can land between them. upsertJoinWithMedia
 * writes the media row before the link, so the link's foreign key to media can be met. The queries
 * follow the link in either direction or find media that no existing document references.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface DocumentMediaDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMediaInternal(media: MediaEntity): Long

    @Update
    suspend fun updateMediaInternal(media: MediaEntity)

    /**
     * SELECT * over the join also returns the join table's own columns, and the rewrite annotation
     * lets Room read only the columns DocumentEntity maps.
     */
    @Query("""
           SELECT * FROM documents
           INNER JOIN document_media_join
           ON documents.uid=document_media_join.docUid
           WHERE document_media_join.mediaUid=:mediaId
           """)
    @RewriteQueriesToDropUnusedColumns
    suspend fun getDocumentsForMedia(mediaId: String): Array<DocumentEntity>

    @Query("""
           SELECT * FROM media
           INNER JOIN document_media_join
           ON media.uid=document_media_join.mediaUid
           WHERE document_media_join.docUid=:documentUid
           """)
    @RewriteQueriesToDropUnusedColumns
    suspend fun getMediaForDocument(documentUid: String): Array<MediaEntity>

    @Transaction
    suspend fun upsertMediaInternal(media: MediaEntity) {
        val newId = insertMediaInternal(media)
        // An insert with IGNORE returns -1 when a row with the same uid already exists, so the
        // update then overwrites that row's path, type and trim.
        if (newId == -1L) {
            updateMediaInternal(media)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertJoinInternal(join: DocumentMediaJoin): Long

    @Update
    suspend fun updateJoinInternal(join: DocumentMediaJoin)

    @Transaction
    suspend fun upsert(docUid: String, uid: String) {
        val join = DocumentMediaJoin(docUid, uid)
        val id = insertJoinInternal(join)
        if (id == -1L) {
            updateJoinInternal(join)
        }
    }

    @Transaction
    suspend fun upsertJoinWithMedia(docUid: String, uid: String, path: String, type: String, trim: String?) {
        upsertMediaInternal(MediaEntity(uid, path, type, trim))
        upsert(docUid, uid)
    }

    @Transaction
    suspend fun insert(docUid: String, mediaUid: String) {
        insertJoinInternal(DocumentMediaJoin(docUid, mediaUid))
    }

    @Query("DELETE FROM document_media_join WHERE docUid = :docUid")
    suspend fun delete(docUid: String)

    @Query("DELETE FROM document_media_join")
    suspend fun deleteAll()

    @Query("SELECT * FROM document_media_join")
    suspend fun all(): Array<DocumentMediaJoin>

    /**
     * A link counts only while its document row still exists, so links that point to missing
     * documents do not keep a medium out of this result.
     */
    @Query("""
            SELECT * FROM media m1
            WHERE NOT EXISTS (
                SELECT * FROM document_media_join j2
                JOIN documents d2 on d2.uid = j2.docUid
                WHERE j2.mediaUid = m1.uid
            )
            """)
    suspend fun getMediaWithoutDocument(): Array<MediaEntity>
}
