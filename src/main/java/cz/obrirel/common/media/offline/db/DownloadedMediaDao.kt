/*
 * Room DAO for the downloads table, where each row holds a media item's metadata, its download
 * identifier, state, progress and an order number. New rows get the next order number, and the
 * list reads sort by that number in descending order. Every read that returns models keeps only
 * rows of media type 1 and wraps each one with its state and progress. The Internal methods are
 * raw queries, and the public methods combine them inside @Transaction so that a read followed by
 * a write runs as one unit.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel

@Dao
internal interface DownloadedMediaDao {

    /**
     * This returns null when the table is empty, and getNewPositionInternal turns that into
     * position 0.
     */
    @Query(value = "SELECT MAX(downloads_order) FROM downloads")
    suspend fun getMaxOrderInternal(): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(entity: DownloadedMediaEntity): Long

    /**
     * Because of the REPLACE strategy on insertInternal, inserting media whose row conflicts with
     * an existing one replaces that whole row instead of failing.
     */
    @Transaction
    suspend fun insert(media: IDownloadableMediaModel, downloadId: String?, position: Int) {
        insertInternal(DownloadedMediaEntity(media.mediaId, media.mediaType, media.mediaTitle, media.baseImageUrl,
            media.originId, media.originTitle, media.baseOriginImageUrl, media.authorName, media.mediaDuration,
            media.mediaPublicationDate, downloadId, position))
    }

    /**
     * The new row goes after the highest order. With orders 0 to 4 present, it gets 5. With no
     * rows, MAX is null, so -1 is used and the result is 0.
     */
    suspend fun getNewPositionInternal() = (getMaxOrderInternal() ?: -1) + 1

    /**
     * Reading the maximum and inserting happen in one transaction, so no other write can come
     * between them and give two rows the same order.
     */
    @Transaction
    suspend fun insert(media: IDownloadableMediaModel, downloadId: String?) {
        insert(media, downloadId, getNewPositionInternal())
    }

    @Query(value = "SELECT * FROM downloads WHERE media_download_id = :downloadId")
    suspend fun getMediaIdInternal(downloadId: String): DownloadedMediaEntity?

    @Transaction
    suspend fun getMediaIdFromDownloadId(downloadId: String): String? {
        return getMediaIdInternal(downloadId)?.mediaId
    }

    @Query(value = "SELECT * FROM downloads WHERE media_uid = :mediaId LIMIT 1")
    fun getDownloadsObservableByMediaIdInternal(mediaId: String): LiveData<DownloadedMediaEntity>

    fun getDownloadsObservableByMediaId(mediaId: String): LiveData<MediaDownloadWrap> {
        return MediatorLiveData<MediaDownloadWrap>().apply {
            // Room re-runs the query on any change to the table, and distinctUntilChanged drops
            // results equal to the previous one.
            addSource(getDownloadsObservableByMediaIdInternal(mediaId).distinctUntilChanged()) { entity ->
                // only podcast episodes (media type 1) are mapped to a download wrap
                value = if (entity != null && entity.mediaType == 1) {
                    MediaDownloadWrap(PodcastEpisodeModel(entity), entity.state, entity.progress)
                } else {
                    null
                }
            }
        }
    }

    @Query("SELECT * FROM downloads ORDER BY downloads_order DESC")
    fun getAllDownloadsObservableInternal(): LiveData<List<DownloadedMediaEntity>>

    fun getAllDownloadsObservable(): LiveData<List<MediaDownloadWrap>> {
        return MediatorLiveData<List<MediaDownloadWrap>>().apply {
            // Each table change rebuilds the whole list, and a null source list gives an empty
            // result rather than null.
            addSource(getAllDownloadsObservableInternal()) { entities ->
                val result = mutableListOf<MediaDownloadWrap>()
                entities?.forEach { entity ->
                    if (entity.mediaType == 1) {
                        result.add(MediaDownloadWrap(PodcastEpisodeModel(entity), entity.state, entity.progress))
                    }
                }
                value = result
            }
        }
    }

    @Query(value = "SELECT * FROM downloads ORDER BY downloads_order DESC")
    suspend fun getAllInternal(): Array<DownloadedMediaEntity>

    @Transaction
    suspend fun getAll(): List<MediaDownloadWrap> {
        val result = mutableListOf<MediaDownloadWrap>()
        getAllInternal().forEach { entity ->
            if (entity.mediaType == 1) {
                result.add(MediaDownloadWrap(PodcastEpisodeModel(entity), entity.state, entity.progress))
            }
        }

        return result
    }

    @Query(value = "SELECT * FROM downloads WHERE media_uid = :uid")
    suspend fun getMediaInternal(uid: String): DownloadedMediaEntity?

    @Transaction
    suspend fun getDownloadIdentifierForMedia(mediaId: String): String? {
        return getMediaInternal(mediaId)?.downloadId
    }

    @Transaction
    suspend fun getMedia(uid: String): MediaDownloadWrap? {
        // Rows of another media type give null just as a missing row does, so callers cannot tell
        // these two cases apart.
        return getMediaInternal(uid)?.let { entity ->
            if (entity.mediaType == 1) {
                return MediaDownloadWrap(PodcastEpisodeModel(entity), entity.state, entity.progress)
            }

            return null
        }
    }

    @Query(value = "DELETE FROM downloads WHERE media_uid = :uid")
    suspend fun delete(uid: String)

    @Query(value = "DELETE FROM downloads")
    suspend fun deleteAll()

    @Query(value = "UPDATE downloads SET downloads_order = :position WHERE media_uid = :uid")
    suspend fun updateMediaForPosition(position: Int, uid: String)

    @Query(value = "UPDATE downloads SET media_download_state = :state WHERE media_uid = :uid")
    suspend fun updateMediaState(uid: String, state: Int)

    @Query(value = "UPDATE downloads SET media_download_state = :state, media_download_progress = :progress WHERE media_uid = :uid")
    suspend fun updateMediaStateProgress(uid: String, state: Int, progress: Int)

    /**
     * Positions are numbered in reverse, so the list's first item gets the highest order and comes
     * first under the DESC sorts. For [A, B, C], C gets 0, B gets 1 and A gets 2. Rows for media
     * not in the list keep their old order.
     */
    @Transaction
    suspend fun updateDownloadsPositions(medias: List<IDownloadableMediaModel>) {
        medias.reversed().forEachIndexed { index, media ->
            updateMediaForPosition(index, media.mediaId)
        }
    }
}
