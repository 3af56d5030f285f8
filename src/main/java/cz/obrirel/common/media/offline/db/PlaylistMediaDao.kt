/*
 * Room DAO for a per-user playlist held in the user_playlist table, ordered by playlist_order.
 * Each read turns rows into MediaOfflineWrap objects: mediaType 1 becomes a PodcastEpisodeModel, 2
 * becomes a TtsMediaModel, and rows of any other type are left out. Observers get LiveData that
 * re-maps on every table change, while suspend functions serve one-shot reads and writes.
 * Appending puts an item after the current highest order, and reordering rewrites each order from
 * a list's indices.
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
interface PlaylistMediaDao {

    @Query("SELECT * FROM user_playlist WHERE user_uid = :userId ORDER BY playlist_order ASC")
    fun getAllUserPlaylistObservableInternal(userId: String?): LiveData<List<PlaylistMediaEntity>>

    /**
     * A MediatorLiveData maps each list Room emits; mapNotNull drops rows of unknown type, so the
     * result can be shorter than the number of stored rows.
     */
    fun getUserPlaylistObservable(userId: String?): LiveData<List<MediaOfflineWrap>> = MediatorLiveData<List<MediaOfflineWrap>>().apply {
        addSource(getAllUserPlaylistObservableInternal(userId)) { entities ->
            value = entities.mapNotNull { entity ->
                when (entity.mediaType) {
                    1 -> MediaOfflineWrap(PodcastEpisodeModel(entity), entity.isAvailable)
                    2 -> MediaOfflineWrap(TtsMediaModel(entity), entity.isAvailable)
                    else -> null
                }
            }
        }
    }

    @Query("SELECT * FROM user_playlist WHERE user_uid = :userId AND media_uid = :mediaId LIMIT 1")
    fun getUserPlaylistObservableByMediaIdInternal(userId: String?, mediaId: String): LiveData<PlaylistMediaEntity?>

    /**
     * Emits null both when no row matches and when the matching row has a mediaType other than 1
     * or 2.
     */
    fun getUserPlaylistObservableByMediaId(userId: String?, mediaId: String): LiveData<MediaOfflineWrap?> = MediatorLiveData<MediaOfflineWrap?>().apply {
        val source = getUserPlaylistObservableByMediaIdInternal(userId, mediaId).distinctUntilChanged() // skip repeated emissions of an unchanged entity
        addSource(source) { entity ->
            value = entity?.let {
                when (it.mediaType) {
                    1 -> MediaOfflineWrap(PodcastEpisodeModel(it), it.isAvailable)
                    2 -> MediaOfflineWrap(TtsMediaModel(it), it.isAvailable)
                    else -> null
                }
            }
        }
    }

    @Query("SELECT * FROM user_playlist WHERE user_uid = :userId ORDER BY playlist_order ASC")
    suspend fun getAllInternal(userId: String): Array<PlaylistMediaEntity>

    @Transaction
    suspend fun getAll(userId: String): List<MediaOfflineWrap> = mutableListOf<MediaOfflineWrap>().apply {
        for (entity in getAllInternal(userId)) {
            when (entity.mediaType) {
                1 -> add(MediaOfflineWrap(PodcastEpisodeModel(entity), entity.isAvailable))
                2 -> add(MediaOfflineWrap(TtsMediaModel(entity), entity.isAvailable))
                else -> Unit // add more media types
            }
        }
    }

    @Query("SELECT * FROM user_playlist WHERE user_uid = :userId AND media_uid = :uid")
    suspend fun getMediaInternal(userId: String, uid: String): PlaylistMediaEntity?

    @Transaction
    suspend fun getMedia(userId: String, uid: String): MediaOfflineWrap? = getMediaInternal(userId, uid)?.let {
        when (it.mediaType) {
            1 -> MediaOfflineWrap(PodcastEpisodeModel(it), it.isAvailable)
            2 -> MediaOfflineWrap(TtsMediaModel(it), it.isAvailable)
            else -> null
        }
    }

    /**
     * On a key conflict the existing row is replaced instead of the insert failing, so re-adding
     * an item overwrites its stored fields and order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(entity: PlaylistMediaEntity): Long

    @Transaction
    suspend fun insert(userId: String, media: IBaseMediaModel, position: Int) {
        insertInternal(
            PlaylistMediaEntity(
                userId = userId,
                mediaId = media.mediaId,
                mediaType = media.mediaType,
                title = media.mediaTitle,
                imageURL = media.baseImageUrl,
                originId = media.originId,
                originTitle = media.originTitle,
                originImageURL = media.baseOriginImageUrl,
                originAuthor = media.authorName,
                duration = media.mediaDuration,
                publicationDate = media.mediaPublicationDate,
                ttsDataset = (media as? TtsMediaModel)?.getTTSParts()?.joinToString(),
                order = position
            )
        )
    }

    /**
     * Reading the next position and inserting run in one transaction, so the computed order is
     * used within the same unit of work.
     */
    @Transaction
    suspend fun insert(userId: String, media: IBaseMediaModel) {
        val position = getNewPositionInternal(userId)
        insert(userId, media, position)
    }

    @Query("SELECT MAX(playlist_order) FROM user_playlist WHERE user_uid = :userId")
    suspend fun getMaxOrderInternal(userId: String): Int?

    suspend fun getNewPositionInternal(userId: String): Int = getMaxOrderInternal(userId)?.let { it + 1 } ?: 0

    /**
     * Each item's order becomes its index in the given list, e.g. [a, b, c] gives 0, 1, 2; rows
     * not in the list keep their old order, and ids with no row update nothing.
     */
    @Transaction
    suspend fun updatePlaylistPositions(userId: String, playlist: List<IBaseMediaModel>) {
        playlist.forEachIndexed { index, media ->
            updateMediaForPosition(userId, index, media.mediaId)
        }
    }

    @Query("UPDATE user_playlist SET playlist_order = :position WHERE user_uid = :userId AND media_uid = :uid")
    suspend fun updateMediaForPosition(userId: String, position: Int, uid: String)

    @Query("DELETE FROM user_playlist WHERE user_uid = :userId AND media_uid = :uid")
    suspend fun delete(userId: String, uid: String)

    @Query("DELETE FROM user_playlist WHERE user_uid = :userId")
    suspend fun deleteAll(userId: String)

    /**
     * Not filtered by user, so the flag changes on the rows of every user holding this media id.
     */
    @Query("UPDATE user_playlist SET available = :isAvailable WHERE media_uid = :mediaId")
    suspend fun updateAvailabilityState(mediaId: String, isAvailable: Boolean)
}
