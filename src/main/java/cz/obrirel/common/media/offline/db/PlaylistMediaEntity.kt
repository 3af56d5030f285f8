/*
 * Room entity that stores one media item of a user's playlist as a row of the user_playlist table,
 * with its position and availability.
 */
package cz.obrirel.common.media.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index spans user, media and order together, so one media item may repeat for a user
 * only at different order values; a duplicate triple fails the insert.
 */
@Suppress("LongParameterList")
@Entity(
    "user_playlist",
    indices = [Index(
        value = ["user_uid", "media_uid", "playlist_order"],
        unique = true
    )]
)
data class PlaylistMediaEntity(
    @ColumnInfo(name = "user_uid")
    val userId: String,
    @ColumnInfo(name = "media_uid")
    override val mediaId: String,
    @ColumnInfo(name = "type")
    override val mediaType: Int,
    @ColumnInfo(name = "title")
    override val title: String,
    @ColumnInfo(name = "image")
    override val imageURL: String?,
    @ColumnInfo(name = "origin_uid")
    override val originId: String?,
    @ColumnInfo(name = "origin_title")
    override val originTitle: String?,
    @ColumnInfo(name = "origin_image")
    override val originImageURL: String?,
    @ColumnInfo(name = "origin_author")
    override val originAuthor: String?,
    @ColumnInfo(name = "duration")
    override val duration: Long,
    @ColumnInfo(name = "publication_date")
    override val publicationDate: Long,
    @ColumnInfo(name = "tts_dataset")
    override val ttsDataset: String?,
    @ColumnInfo(name = "playlist_order")
    var order: Int,
    @ColumnInfo(name = "is_available")
    var isAvailable: Boolean = true
) : IReadableMediaEntity {

    /**
     * Declared in the body, so data-class equals, hashCode and copy ignore it; Room generates it
     * on insert while it is 0.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
