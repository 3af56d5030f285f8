/*
 * Maps a row of the documents table: JSON text keyed by uid, with update and save times. The two
 * @Ignore fields are not stored in the table and stay 0 unless a caller sets them.
 */
package cz.obrirel.cns.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "documents")
data class DocumentEntity(
  @PrimaryKey val uid: String,
  @ColumnInfo(name = "document_json") val json: String? = null,
  val updateTime: Long,
  val saveTime: Long = System.currentTimeMillis()
) {

  @Ignore
  var userOpenedTime: Long = 0L

  @Ignore
  var userBookmarkTime: Long = 0L

}
