/*
 * Room entity for the play queue, storing the readable media fields together with each row's
 * position and availability.
 */
package cz.obrirel.common.media.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index is on the pair, so the same media can sit at two different orders, but a second
 * row repeating both values violates the constraint.
 */
@Entity(
    tableName = "queue",
    indices = [
        Index("media_uid", "queue_order", unique = true)
    ]
)
data class QueueMediaEntity(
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
    override val ttsDataset: String?,
    @ColumnInfo(name = "queue_order")
    var order: Int,
    var isAvailable: Boolean = true,
) : IReadableMediaEntity {

    /**
     * A value of 0 lets Room assign a new key when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
}
