/*
 * Provides Room data access to the documents table: reads by uid, deletes, an insert-or-update and
 * uid lookups by saveTime age. upsert builds an entity from the JSON and hands it to the upsert
 * helper. The helper tries an ignoring insert and falls back to an update when the uid already
 * exists.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject

@Dao
interface DocumentDao {

  @Insert(onConflict = OnConflictStrategy.IGNORE)
  suspend fun insertInternal(doc: DocumentEntity): Long

  @Update
  suspend fun updateInternal(doc: DocumentEntity)

  @Query("SELECT * FROM documents")
  suspend fun getAllDocuments(): Array<DocumentEntity>

  @Query("SELECT * FROM documents WHERE uid = :uid")
  suspend fun getDocument(uid: String): DocumentEntity?

  @Transaction
  suspend fun upsertInternal(doc: DocumentEntity) = if (insertInternal(doc) == -1L) updateInternal(doc) else Unit

  @Transaction
  suspend fun upsert(uid: String, document: JSONObject) {
    val doc = DocumentEntity(
      uid,
      document.toString(),
      CnsUtil.getTimestamp(CnsUtil.notNullValue(document.optString("dateOfLastUpdate"))))
    // The insert returns -1 when the uid already exists, and the update then replaces the whole
    // row, including saveTime, which the constructor set to the current time.
    upsertInternal(doc)
  }

  @Query("DELETE FROM documents WHERE uid = :uid")
  suspend fun delete(uid: String)

  @Query("DELETE FROM documents")
  suspend fun deleteAll()

  @Query("SELECT uid FROM documents WHERE saveTime < :absolute")
  suspend fun getOldAbsoluteWith(absolute: Long): Array<String>

  /**
   * relativeTime is in milliseconds like saveTime, so 86_400_000 returns the uids saved more than
   * a day before now.
   */
  @Transaction
  suspend fun getOlderThanRelativeWith(relativeTime: Long): Array<String> = getOldAbsoluteWith(System.currentTimeMillis() - relativeTime)
}
