/*
 * Room row holding one user's stored progress in one media item, alongside the media fields
 * required by IMediaEntity, with a rule that decides whether that progress counts as complete.
 */
package cz.obrirel.common.media.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index permits at most one row per user and media pair.
 */
@Entity(
    tableName = "user_media_progress",
    indices = [
        Index(value = ["user_uid", "media_uid"], unique = true),
    ]
)
data class MediaProgressEntity(
    @ColumnInfo(name = "user_uid")
    val userId: String,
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
    val progress: Long,
    val finished: Boolean,
    val lastUpdateTime: Long = System.currentTimeMillis(),
) : IMediaEntity {
    /**
     * Room assigns this key on insert. Declared in the body, it stays out of the data class
     * equality and copy.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    // Counts as finished when the remaining time drops below a threshold that grows with the media length
    fun isFinishedByDuration() : Boolean {
        // Example: a 10-minute item (600000 ms) with progress 575000 has 25000 ms left, under the
        // 30 s band limit, so it counts as finished. A stored finished flag wins regardless of
        // progress.
        return finished || (duration - progress < 60 * 1000 && duration >= 25 * 60 * 1000) ||
                (duration - progress < 30 * 1000 && duration >= 5 * 60 * 1000 && duration < 25 * 60 * 1000) ||
                (duration - progress < 10 * 1000 && duration < 5 * 60 * 1000)
    }

    fun isUnfinishedByDuration() : Boolean {
        return !isFinishedByDuration()
    }
}
