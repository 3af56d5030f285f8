/*
 * Keeps a per-user offline playlist and exposes it as one shared instance built on the offline
 * media base manager. Write operations launch their work on the manager's coroutineScope and
 * return at once. Suspend reads run a block in the manager's own coroutineContext and hand back
 * its result. Observable reads come from the playlist DAO as LiveData, and the current-user
 * variants switch that source whenever currentUserId emits.
 */
package cz.obrirel.common.media.offline

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.util.SingletonHolder

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.addToCurrentUsersPlaylistAction
import unnamed.AddToPlaylistCoroutine
import unnamed.CreatePlaylistCoroutine
import unnamed.DeleteCurrentUsersPlaylistCoroutine
import unnamed.DeleteFromCurrentUsersPlaylistCoroutine
import unnamed.DeleteFromPlaylistCoroutine
import unnamed.DeletePlaylistCoroutine
import unnamed.GetCurrentUsersPlaylistCoroutine
import unnamed.GetCurrentUsersPlaylistMediaCoroutine
import unnamed.GetPlaylistCoroutine
import unnamed.GetPlaylistMediaCoroutine
import unnamed.UpdateAvailabilityStateCoroutine
import unnamed.UpdateCurrentUsersPlaylistPositionsCoroutine
import unnamed.UpdatePlaylistPositionsCoroutine

/**
 * The private constructor means callers obtain the instance only through getInstance in the
 * companion.
 */
internal class MediaPlaylistManager private constructor(context: Context) : MediaOfflineManager(context) {

    /**
     * Unlike the other writes, this one launches a lambda that calls a suspend function rather
     * than passing a block object, but it is still fire-and-forget: callers get no completion or
     * error signal.
     */
    internal fun addToCurrentUsersPlaylist(media: IBaseMediaModel) {
        coroutineScope.launch { addToCurrentUsersPlaylistAction(this@MediaPlaylistManager, media) }
    }

    /**
     * Returns before the block runs, so a read made straight after this call is not ordered after
     * the write by this class.
     */
    internal fun addToPlaylist(userId: String, media: IBaseMediaModel) {
        coroutineScope.launch(block = AddToPlaylistCoroutine(this, userId, media))
    }

    internal fun createPlaylist(userId: String, playlist: List<IBaseMediaModel>) {
        coroutineScope.launch(block = CreatePlaylistCoroutine(this, userId, playlist))
    }

    internal fun deleteCurrentUsersPlaylist() {
        coroutineScope.launch(block = DeleteCurrentUsersPlaylistCoroutine(this))
    }

    internal fun deleteFromCurrentUsersPlaylist(media: IBaseMediaModel) {
        coroutineScope.launch(block = DeleteFromCurrentUsersPlaylistCoroutine(this, media))
    }

    internal fun deleteFromPlaylist(userId: String, media: IBaseMediaModel) {
        coroutineScope.launch(block = DeleteFromPlaylistCoroutine(this, userId, media))
    }

    internal fun deletePlaylist(userId: String) {
        coroutineScope.launch(block = DeletePlaylistCoroutine(this, userId))
    }

    /**
     * switchMap drops the previous user's DAO LiveData each time currentUserId emits and observes
     * the new user's, so nothing is emitted until currentUserId has a value.
     */
    fun getCurrentUserPlaylistObservable(): LiveData<List<MediaOfflineWrap>> =
        currentUserId.switchMap { userId ->
            getUserPlaylistObservable(userId)
        }

    /**
     * Same switching as the list version, narrowed to a single media id, with a nullable value
     * type.
     */
    fun getCurrentUserPlaylistObservableByMediaId(mediaId: String): LiveData<MediaOfflineWrap?> =
        currentUserId.switchMap { userId ->
            getUserPlaylistObservableByMediaId(userId, mediaId)
        }

    /**
     * The caller suspends until the block, run in the manager's coroutineContext, produces the
     * list.
     */
    suspend fun getCurrentUsersPlaylist(): List<MediaOfflineWrap> =
        withContext(this.coroutineContext, GetCurrentUsersPlaylistCoroutine(this))

    suspend fun getCurrentUsersPlaylistMedia(id: String): MediaOfflineWrap? =
        withContext(this.coroutineContext, GetCurrentUsersPlaylistMediaCoroutine(this, id))

    suspend fun getPlaylist(userId: String): List<MediaOfflineWrap> =
        withContext(this.coroutineContext, GetPlaylistCoroutine(this, userId))

    suspend fun getPlaylistMedia(userId: String, id: String): MediaOfflineWrap? =
        withContext(this.coroutineContext, GetPlaylistMediaCoroutine(this, userId, id))


    /**
     * Queries the DAO directly for a given user; both current-user observables delegate here.
     */
    fun getUserPlaylistObservable(userId: String): LiveData<List<MediaOfflineWrap>> =
        db.playlistMediaDao().getUserPlaylistObservable(userId)

    fun getUserPlaylistObservableByMediaId(userId: String, mediaId: String): LiveData<MediaOfflineWrap?> =
        db.playlistMediaDao().getUserPlaylistObservableByMediaId(userId, mediaId)

    internal fun updateAvailabilityState(mediaId: String, isRemotelyAvailable: Boolean) {
        coroutineScope.launch(block = UpdateAvailabilityStateCoroutine(this, mediaId, isRemotelyAvailable))
    }

    internal fun updateCurrentUsersPlaylistPositions(playlist: List<IBaseMediaModel>) {
        coroutineScope.launch(block = UpdateCurrentUsersPlaylistPositionsCoroutine(this, playlist))
    }

    internal fun updatePlaylistPositions(userId: String, playlist: List<IBaseMediaModel>) {
        coroutineScope.launch(block = UpdatePlaylistPositionsCoroutine(this, userId, playlist))
    }


    companion object {

        /**
         * Given the constructor reference, the holder builds the instance from the Context it
         * receives.
         */
        private val instanceHolder = SingletonHolder(::MediaPlaylistManager)

        @JvmStatic
        fun getInstance(context: Context): MediaPlaylistManager =
            instanceHolder.getInstance(context.applicationContext)

    }
}
