/*
 * Stores each user's playback progress per media item in a local database through the DAO. It
 * offers suspend lookups, LiveData views that follow currentUserId through switchMap, and writes
 * and deletes that return at once and run later on the inherited coroutineScope. Calls without an
 * explicit user read it from currentUserId and fall back to "-1", which the code treats as the
 * local, not logged-in user. Every progress write, whether local or from the podcast progress sync
 * request, goes through setUserProgress, which skips data older than the stored row. On a user
 * change, rows of "-1" move to the new user, then syncProgressForOfflineLists cancels any earlier
 * sync and, for a logged-in user, purges stale rows.
 */
package cz.obrirel.common.media.offline

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.MediaProgressWrap
import cz.obrirel.common.media.offline.db.MediaProgressDao
import cz.obrirel.common.media.offline.db.MediaProgressEntity
import cz.obrirel.common.media.podcast.request.PodcastProgressSyncRequest
import cz.obrirel.common.util.SingletonHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DeleteMediaProgressJob
import unnamed.DeleteMediaProgressLambda
import unnamed.UpdateFinishedStateJob

@Suppress("TooManyFunctions")
public class MediaProgressManager private constructor(
    context: Context
) : MediaOfflineLocalUserManager(context) {
    /**
     * Remembers the last job started by syncProgressForOfflineLists so the next call can cancel
     * it; it stays null until a non-local user is first synced.
     */
    private var syncJob: Job? = null

    /**
     * Read from db on every access rather than kept in a field.
     */
    internal val mediaProgressDao: MediaProgressDao
        get() = db.mediaProgressDao()

    /**
     * A null DAO result becomes an empty list, so callers never need a null check.
     */
    public suspend fun getAll(userId: String): List<MediaProgressEntity> = withContext(coroutineContext) {
        mediaProgressDao.getAllUserProgress(userId) ?: emptyList()
    }

    // ------------------------------------------------------------------------------
    // Setter
    // ------------------------------------------------------------------------------

    public fun setCurrentProgress(
        media: IBaseMediaModel,
        progress: Long,
        finished: Boolean,
        lastUpdateTime: Long = System.currentTimeMillis(),
        fromRemoteRepository: Boolean = false
    ) {
        // Returns at once. The user ID is read when the coroutine runs, not at call time, while
        // the default lastUpdateTime is taken at the call.
        coroutineScope.launch {
            setUserProgress(
                currentUserId.value ?: "-1",
                media,
                progress,
                finished,
                lastUpdateTime,
                fromRemoteRepository
            )
        }
    }

    private fun setUserProgress(
        userId: String,
        media: IBaseMediaModel,
        progress: Long,
        finished: Boolean,
        lastUpdateTime: Long,
        fromRemoteRepository: Boolean
    ) {
        // Runs in its own coroutine, so callers, including the sync collectors, do not wait for
        // the write.
        coroutineScope.launch {
            val progressEntity = getByMediaId(userId, media.mediaId)

            // ignore older save progresses
            if (progressEntity != null && progressEntity.lastUpdateTime > lastUpdateTime) return@launch

            // Only a strictly newer stored row blocks the write: with a stored 2000, an incoming
            // 1500 is skipped, but an incoming 2000 overwrites.
            mediaProgressDao.upsert(userId, media, progress, finished, lastUpdateTime)
        }
    }

    public suspend fun getAll(): List<MediaProgressEntity> = withContext(coroutineContext) {
        getAll(currentUserId.value ?: "-1")
    }

    public fun setCurrentProgress(
        media: IBaseMediaModel,
        progressWrap: MediaProgressWrap
    ) {
        setCurrentProgress(
            media,
            progressWrap.progress,
            progressWrap.finished,
            progressWrap.lastUpdateTime,
            progressWrap.fromRemoteRepository
        )
    }

    // ------------------------------------------------------------------------------
    // Delete
    // ------------------------------------------------------------------------------

    public fun deleteAllCurrentUsersProgress() {
        // Removes only the rows of the user who is current when the coroutine runs, or of "-1" if
        // none is set.
        coroutineScope.launch {
            mediaProgressDao.deleteAllByUser(currentUserId.value ?: "-1")
        }
    }

    public fun deleteAllProgress() {
        coroutineScope.launch {
            // Clears the rows of every user, not only the current one.
            mediaProgressDao.deleteAll()
        }
    }

    public fun deleteCurrentUserMediaProgress(mediaId: String) {
        coroutineScope.launch {
            // The job receives only this manager and mediaId, with no user ID.
            DeleteMediaProgressJob(this@MediaProgressManager, mediaId).run()
        }
    }

    public fun deleteUserMediaProgress(userId: String, mediaId: String) {
        coroutineScope.launch {
            DeleteMediaProgressLambda(this@MediaProgressManager, userId, mediaId).delete()
        }
    }

    public fun deleteUsersProgress(userId: String) {
        coroutineScope.launch {
            mediaProgressDao.deleteAllByUser(userId)
        }
    }

    /**
     * The cutoff is now minus 30L * 24 * 60 * 60 * 1000 = 2,592,000,000 ms; the leading 30L keeps
     * the product in Long, since it exceeds Int.MAX_VALUE.
     */
    private fun purgeObsoleteRecords() {
        coroutineScope.launch {
            // Rows not updated for 30 days go, except the user's newest finished and unfinished media.
            mediaProgressDao.deleteObsolete(currentUserId.value, System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000)
        }
    }

    // ------------------------------------------------------------------------------
    // Getter
    // ------------------------------------------------------------------------------

    public suspend fun getAllProgressFrom(userId: String, mediaId: String): List<MediaProgressEntity> =
        withContext(coroutineContext) {
            mediaProgressDao.getAllUserProgressFrom(userId, mediaId) ?: emptyList()
        }

    public suspend fun getByMediaId(mediaId: String): MediaProgressEntity? = withContext(coroutineContext) {
        getByMediaId(currentUserId.value ?: "-1", mediaId)
    }

    internal suspend fun getByMediaId(userId: String, mediaId: String): MediaProgressEntity? =
        withContext(coroutineContext) {
            mediaProgressDao.getUserProgressByMediaId(userId, mediaId)
        }

    /**
     * switchMap queries the DAO again whenever currentUserId emits, so observers move to the new
     * user's row; nothing is emitted before currentUserId has a value.
     */
    public fun getCurrentUserProgressObservableByMediaId(mediaId: String): LiveData<MediaProgressEntity?> =
        currentUserId.switchMap {
            mediaProgressDao.getUserProgressObservableByMediaId(it, mediaId)
        }

    /**
     * A finished media yields -1, an unfinished one yields the stored position, and a missing row
     * yields 0: a row with progress 45000 and finished false gives 45000.
     */
    internal suspend fun getCurrentUserStartPositionForMedia(mediaId: String): Long = withContext(coroutineContext) {
        mediaProgressDao.getUserProgressByMediaId(currentUserId.value ?: "-1", mediaId)
            ?.let {
                if (it.finished) {
                    -1L
                } else {
                    it.progress
                }
            } ?: 0L
    }

    public suspend fun getFinished(): List<MediaProgressEntity> = withContext(coroutineContext) {
        getFinished(currentUserId.value ?: "-1")
    }

    private suspend fun getFinished(userId: String): List<MediaProgressEntity> = withContext(coroutineContext) {
        mediaProgressDao.getFinished(userId) ?: emptyList()
    }

    public fun getFinishedLD(): LiveData<List<MediaProgressEntity>> =
        currentUserId.switchMap {
            mediaProgressDao.getFinishedLD(it)
        }

    /**
     * Minimum played time in milliseconds for the given media type.
     */
    public fun getMinimumTimePlayedByMediaType(type: Int?): Long {
        // Any type other than 1, including null, falls to the else branch.
        return when (type) {
            1 -> {
                // 10 seconds for audio
                10000L
            }

            else -> {
                // just above zero by default
                1L
            }
        }
    }

    /**
     * Unlike getFinished, this returns the DAO result without an empty-list fallback.
     */
    public suspend fun getUnfinishedActual(): List<MediaProgressEntity> = withContext(coroutineContext) {
        getUnfinishedActual(currentUserId.value ?: "-1")
    }

    private suspend fun getUnfinishedActual(userId: String): List<MediaProgressEntity> =
        withContext(coroutineContext) {
            mediaProgressDao.getUnfinishedActual(userId)
        }

    public fun getUnfinishedActualLD(): LiveData<List<MediaProgressEntity>> =
        currentUserId.switchMap {
            mediaProgressDao.getUnfinishedActualLD(it)
        }

    public suspend fun getUnfinishedAll(): List<MediaProgressEntity> = withContext(coroutineContext) {
        getUnfinishedAll(currentUserId.value ?: "-1")
    }

    private suspend fun getUnfinishedAll(userId: String): List<MediaProgressEntity> =
        withContext(coroutineContext) {
            mediaProgressDao.getUnfinishedAll(userId)
        }

    public fun getUnfinishedAllLD(): LiveData<List<MediaProgressEntity>> =
        currentUserId.switchMap {
            mediaProgressDao.getUnfinishedAllLD(it)
        }

    override suspend fun onUserChanged(oldUserId: String?, newUserId: String) {
        // Progress migrates only from the local user to a different one. "-1" to "42" moves the
        // rows, then syncs "42"; "7" to "42" only syncs; "-1" to "-1" does neither, because the
        // sync skips "-1".
        if (oldUserId == "-1" && oldUserId != newUserId) {
            // the progress of the local user is migrated to the newly logged in user
            mediaProgressDao.let {
                it.migrateUserProgress(oldUserId, newUserId)
            }
        }

        // the progress lists are synced for the new user
        syncProgressForOfflineLists(newUserId)
    }

    /**
     * Returns immediately; the network request and any writes it causes run on coroutineScope.
     */
    public fun syncProgressForMedia(media: IBaseMediaModel) {
        coroutineScope.launch {
            requestProgressForMedia(media)
        }
    }

    public fun syncProgressForMediaList(list: List<IBaseMediaModel>) {
        coroutineScope.launch {
            requestProgressForList(list)
        }
    }

    private suspend fun requestProgressForMedia(media: IBaseMediaModel) {
        // Each request carries a single media ID; failures go to the listener, which only logs
        // them.
        val request = PodcastProgressSyncRequest(appContext, listOf(media.mediaId))
        request.setUniversalErrorHandler(RequestProgressForMediaErrorListener(this, media))
        // Each emitted item is kept only if its mediaId matches. It is then stored with the
        // server's lastUpdateTime and fromRemoteRepository true, so the check in setUserProgress
        // decides whether it replaces local progress.
        request.call().collect { progressList ->
            progressList.takeIf { it.mediaId == media.mediaId }?.let {
                // getCurrentUserId() is read for each emitted item, at collection time.
                setUserProgress(getCurrentUserId() ?: "-1", media, it.progress, it.finished, it.lastUpdateTime, true)
            }
        }
    }

    private suspend fun requestProgressForList(list: List<IBaseMediaModel>) {
        // only media of type 1 are synced with the podcast progress request
        list.filter { it.mediaType == 1 }.chunked(1).forEach { chunk ->
            val request = PodcastProgressSyncRequest(appContext, chunk.map { it.mediaId })
            request.setUniversalErrorHandler(RequestProgressForListErrorListener(this, chunk))
            // Every emitted item is checked against each media in the chunk and stored for the one
            // whose ID matches.
            request.call().collect { progressList ->
                chunk.forEach { media ->
                    progressList.takeIf { it.mediaId == media.mediaId }?.let {
                        setUserProgress(getCurrentUserId() ?: "-1", media, it.progress, it.finished, it.lastUpdateTime, true)
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------------------
    // Sync
    // ------------------------------------------------------------------------------

    /**
     * Syncs the progress of the offline lists of the given user. Any previously started sync is
     * cancelled and the sync is skipped for the local user.
     *
     * @param userId ID of the current user (which this manager is dedicated for)
     */
    internal fun syncProgressForOfflineLists(userId: String) {
        // The previous sync is cancelled before the user check, so switching to the local user
        // also stops it.
        syncJob?.cancel()

        if (userId == "-1") {
            Log.d(TAG, "syncProgressForOfflineLists() skipped for local user: currentUserId = $currentUserId")
        } else {
            syncJob = coroutineScope.launch {
                purgeObsoleteRecords()
            }
        }
    }

    // ------------------------------------------------------------------------------
    // Update
    // ------------------------------------------------------------------------------

    internal fun updateCurrentUserFinishedState(mediaId: String, isFinished: Boolean) {
        // With no user set, this falls back to "-1", so the local user's row is updated.
        updateFinishedState(currentUserId.value ?: "-1", mediaId, isFinished)
    }

    internal fun updateFinishedState(userId: String, mediaId: String, isFinished: Boolean) {
        coroutineScope.launch {
            UpdateFinishedStateJob(this@MediaProgressManager, userId, mediaId, isFinished).run()
        }
    }

    public companion object {
        private val instanceHolder = SingletonHolder<MediaProgressManager, Context> {
            MediaProgressManager(it)
        }

        /**
         * Passing applicationContext keeps the singleton from holding on to an Activity or another
         * short-lived context.
         */
        @JvmStatic
        public fun getInstance(context: Context): MediaProgressManager = instanceHolder.getInstance(
            context.applicationContext
        )
    }
}
