/*
 * Room entity for the "last_played" table, holding IReadableMediaEntity fields plus an isAvailable
 * flag that defaults to true.
 */
package cz.obrirel.common.media.offline.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "last_played"
)
data class LastPlayedMediaEntity(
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
    var isAvailable: Boolean = true
): IReadableMediaEntity {
    /**
     * No unique index on mediaId exists here, so one item may fill several rows; id stays outside
     * equals and is generated on insert when left 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
