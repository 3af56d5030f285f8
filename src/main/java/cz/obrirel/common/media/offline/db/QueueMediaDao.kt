/*
 * Stores a playback queue and one last-played record with Room, and turns the stored rows back
 * into podcast episode or TTS models, each wrapped with its availability flag. Appends go to the
 * highest queue_order plus one. setQueue clears the table and appends the list in order, and
 * updateQueuePositions rewrites the order from list indexes. The observable readers wrap Room
 * LiveData in a MediatorLiveData that maps the rows. A row whose type is not 1 or 2 becomes null
 * in the single-item readers and is dropped from lists.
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

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

@Dao
interface QueueMediaDao {

    /**
     * With REPLACE, a row that breaks a uniqueness constraint is deleted and the new row is
     * inserted in its place; the returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(entity: QueueMediaEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(entity: LastPlayedMediaEntity): Long

    @Query("SELECT * FROM queue ORDER BY queue_order ASC")
    suspend fun getAllInternal(): Array<QueueMediaEntity>

    @Query("SELECT * FROM queue ORDER BY queue_order ASC")
    fun getAllQueueObservableInternal(): LiveData<List<QueueMediaEntity>>

    /**
     * MAX over an empty table gives NULL, which is why the result is nullable.
     */
    @Query("SELECT MAX(queue_order) FROM queue")
    suspend fun getMaxOrderInternal(): Int?

    @Query("SELECT * FROM queue WHERE media_uid = :mediaId LIMIT 1")
    fun getQueueObservableByMediaIdInternal(mediaId: String): LiveData<QueueMediaEntity>

    @Query("SELECT * FROM queue WHERE media_uid = :uid")
    suspend fun getMediaInternal(uid: String): QueueMediaEntity?

    @Query("SELECT * FROM last_played LIMIT 1")
    fun getLastMediaObservableInternal(): LiveData<LastPlayedMediaEntity>

    @Query("SELECT * FROM last_played LIMIT 1")
    suspend fun getLastPlayedMediaInternal(): LastPlayedMediaEntity?

    @Query("UPDATE queue SET queue_order = :position WHERE media_uid = :uid")
    suspend fun updateMediaForPosition(position: Int, uid: String)

    /**
     * This changes only the queue table; the last_played copy of the same media is changed
     * separately by the next query.
     */
    @Query("UPDATE queue SET available = :isAvailable WHERE media_uid = :mediaId")
    suspend fun updateQueueAvailabilityState(mediaId: String, isAvailable: Boolean)

    @Query("UPDATE last_played SET available = :isAvailable WHERE media_uid = :mediaId")
    suspend fun updateLastPlayedAvailabilityState(mediaId: String, isAvailable: Boolean)

    @Query("DELETE FROM last_played")
    suspend fun deleteLastPlayedMedia()

    @Query("DELETE FROM queue WHERE media_uid = :uid")
    suspend fun delete(uid: String)

    @Query("DELETE FROM queue")
    suspend fun deleteAll()

    /**
     * An empty queue gives 0. Orders 0, 1 and 4 give 5, because gaps left by deletions are not
     * filled.
     */
    suspend fun getNewPositionInternal(): Int {
        val newPosition = getMaxOrderInternal()?.plus(1) ?: 0
        return newPosition
    }

    @Transaction
    suspend fun getAll(): List<MediaOfflineWrap> {
        val result = arrayListOf<MediaOfflineWrap>()

        // media type 1 is a podcast episode, 2 is a TTS article; others are skipped
        getAllInternal().forEach {
            when (it.mediaType) {
                1 -> result.add(
                    MediaOfflineWrap(
                        PodcastEpisodeModel(it),
                        it.isAvailable
                    )
                )
                2 -> result.add(
                    MediaOfflineWrap(
                        TtsMediaModel(it),
                        it.isAvailable
                    )
                )
            }
        }

        return result
    }

    fun getQueueObservableByMediaId(mediaId: String): LiveData<MediaOfflineWrap?> {
        return MediatorLiveData<MediaOfflineWrap?>().apply {
            // distinctUntilChanged drops repeated equal rows. postValue lets the mapping run off
            // the main thread. A missing row and an unknown type both emit null.
            addSource(getQueueObservableByMediaIdInternal(mediaId).distinctUntilChanged()) { media ->
                postValue(
                    media?.let {
                        when (it.mediaType) {
                            1 -> MediaOfflineWrap(PodcastEpisodeModel(it), it.isAvailable)
                            2 -> MediaOfflineWrap(TtsMediaModel(it), it.isAvailable)
                            else -> null
                        }
                    }
                )
            }
        }
    }

    @Transaction
    suspend fun getMedia(uid: String): MediaOfflineWrap? {
        // A missing uid and an unknown media type both return null, so callers cannot tell the two
        // cases apart.
        val media = getMediaInternal(uid) ?: return null

        return when (media.mediaType) {
            1 -> MediaOfflineWrap(
                PodcastEpisodeModel(media),
                media.isAvailable
            )
            2 -> MediaOfflineWrap(
                TtsMediaModel(media),
                media.isAvailable
            )
            else -> null
        }
    }

    fun getQueueObservable(): LiveData<List<MediaOfflineWrap>?> {
        return MediatorLiveData<List<MediaOfflineWrap>?>().apply {
            // This source has no distinctUntilChanged, so every queue change emits a newly mapped
            // list. mapNotNull can make that list shorter than the table.
            addSource(getAllQueueObservableInternal()) { list ->
                postValue(
                    list?.mapNotNull {
                        when (it.mediaType) {
                            1 -> MediaOfflineWrap(PodcastEpisodeModel(it), it.isAvailable)
                            2 -> MediaOfflineWrap(TtsMediaModel(it), it.isAvailable)
                            else -> null
                        }
                    }
                )
            }
        }
    }

    @Transaction
    suspend fun getLastPlayedMedia(): MediaOfflineWrap? {
        val media = getLastPlayedMediaInternal() ?: return null

        return when (media.mediaType) {
            1 -> MediaOfflineWrap(
                PodcastEpisodeModel(media),
                media.isAvailable
            )
            2 -> MediaOfflineWrap(
                TtsMediaModel(media),
                media.isAvailable
            )
            else -> null
        }
    }

    fun getLastMediaObservable(): LiveData<MediaOfflineWrap?> {
        return MediatorLiveData<MediaOfflineWrap?>().apply {
            // Like getQueueObservableByMediaId, but it reads the last_played table without
            // filtering out repeated values.
            addSource(getLastMediaObservableInternal()) { media ->
                postValue(
                    media?.let {
                        when (it.mediaType) {
                            1 -> MediaOfflineWrap(PodcastEpisodeModel(it), it.isAvailable)
                            2 -> MediaOfflineWrap(TtsMediaModel(it), it.isAvailable)
                            else -> null
                        }
                    }
                )
            }
        }
    }

    @Transaction
    suspend fun insertQueue(media: IBaseMediaModel) {
        // Reading the max order and inserting inside one transaction keeps the computed position
        // tied to this insert.
        val mediaPosition = getNewPositionInternal()
        insertQueue(media, mediaPosition)
    }

    @Transaction
    suspend fun insertQueue(media: IBaseMediaModel, position: Int) {
        // Only TTS media store their parts, joined by joinToString's default ", " separator. Other
        // types pass null there. The explicit position is the last argument.
        insertInternal(QueueMediaEntity(media.mediaId, media.mediaType, media.mediaTitle, media.baseImageUrl, media.originId, media.originTitle, media.baseOriginImageUrl, media.authorName, media.mediaDuration, media.mediaPublicationDate, (media as? TtsMediaModel)?.getTTSParts()?.joinToString(), position))
    }

    @Transaction
    suspend fun setLastPlayed(media: IBaseMediaModel) {
        // The row is built from the same fields as a queue entry but has no position. The REPLACE
        // insert overwrites a row only when a constraint conflicts.
        insertInternal(LastPlayedMediaEntity(media.mediaId, media.mediaType, media.mediaTitle, media.baseImageUrl, media.originId, media.originTitle, media.baseOriginImageUrl, media.authorName, media.mediaDuration, media.mediaPublicationDate, (media as? TtsMediaModel)?.getTTSParts()?.joinToString()))
    }

    @Transaction
    suspend fun setQueue(queue: List<IBaseMediaModel>?) {
        // The table is cleared first, so each appended item gets the next order. A list of three
        // items ends up with orders 0, 1 and 2. A null list just leaves the queue empty.
        deleteAll()
        queue?.let { list ->
            list.forEach { media ->
                insertQueue(media)
            }
        }
    }

    /**
     * Save media list updated order.
     *
     * Updates queue_order for every entry based on its index in the list.
     */
    @Transaction
    suspend fun updateQueuePositions(queue: List<IBaseMediaModel>) {
        // Queue rows whose media are not in the list keep their old queue_order. Ids that are not
        // in the table update nothing.
        queue.forEachIndexed { index, media -> updateMediaForPosition(index, media.mediaId) }
    }
}
