/*
 * Room entity for the "downloads" table, with one row per downloaded media item holding the shared
 * IMediaEntity fields plus download bookkeeping such as order, saveTime, state and progress.
 */
package cz.obrirel.common.media.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on media_uid means SQLite rejects a second row with the same mediaId unless the
 * insert's conflict strategy replaces or ignores it.
 */
@Entity(
    tableName = "downloads",
    indices = [Index(value = ["media_uid"], unique = true)]
)
data class DownloadedMediaEntity(
    @ColumnInfo(name = "media_uid")
    override val mediaId: String,
    override val mediaType: Int,
    override val title: String,
    override val imageURL: String?,
    override val originId: String?,
    override val originTitle: String?,
    override val originImageURL: String?,
    override val originAuthor: String?,
    override val duration: Long,
    override val publicationDate: Long,
    val downloadId: String? = null,
    var order: Int,
    val saveTime: Long = System.currentTimeMillis(),
    val state: Int = 2,
    val progress: Int = 0
): IMediaEntity {

    /**
     * Because id is declared in the body, data-class equals, hashCode and copy ignore it; leaving
     * it 0 lets Room have SQLite assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
