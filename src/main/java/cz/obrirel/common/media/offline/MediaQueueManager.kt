/*
 * Keeps the playback queue and the last played media in the offline database, using the database
 * and coroutine scope inherited from MediaOfflineManager. Observers get LiveData straight from the
 * queue DAO. The suspend getters switch context and return one query result. Each mutating call
 * launches a coroutine and returns at once, so its effect shows up only later, through the
 * LiveData or a later read. Reordering the queue is handed to UpdateQueuePositionsTask, which
 * receives this manager.
 */
package cz.obrirel.common.media.offline

import android.content.Context

import androidx.lifecycle.LiveData

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.db.QueueMediaDao
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.util.SingletonHolder

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.UpdateQueuePositionsTask

import kotlin.jvm.JvmStatic

class MediaQueueManager private constructor(
        context: Context
) : MediaOfflineManager(context) {

    companion object {

        /**
         * Get singleton instance of media queue manager
         */
        @JvmStatic
        fun getInstance(context: Context) = instanceHolder.getInstance(context.applicationContext) as MediaQueueManager

        private val instanceHolder = SingletonHolder(::MediaQueueManager)
    }

    /**
     * This is looked up from db on each access and is not cached.
     */
    internal val queueMediaDao: QueueMediaDao
        get() = db.queueMediaDao()

    fun getQueueObservable(): LiveData<List<MediaOfflineWrap>?> = db.queueMediaDao().getQueueObservable()

    fun getQueueObservableByMediaId(mediaId: String): LiveData<MediaOfflineWrap?> =
            db.queueMediaDao().getQueueObservableByMediaId(mediaId)

    fun getLastPlayedMediaObservable(): LiveData<MediaOfflineWrap?> = db.queueMediaDao().getLastMediaObservable()

    suspend fun getQueue(): List<MediaOfflineWrap> = withContext(coroutineContext) {
        queueMediaDao.getAll()
    }

    suspend fun getQueueMedia(id: String): MediaOfflineWrap? = withContext(coroutineContext) {
        queueMediaDao.getMedia(id)
    }

    suspend fun getLastPlayedMedia(): MediaOfflineWrap? = withContext(coroutineContext) {
        queueMediaDao.getLastPlayedMedia()
    }

    /**
     * The caller cannot await completion or see a failure, so a read made right after this call
     * may not yet include the media.
     */
    internal fun addToQueue(media: IBaseMediaModel) {
        coroutineScope.launch {
            queueMediaDao.insertQueue(media)
        }
    }

    internal fun setQueue(queue: List<IBaseMediaModel>?) {
        coroutineScope.launch {
            queueMediaDao.setQueue(queue)
        }
    }

    internal fun updateQueuePositions(queue: List<IBaseMediaModel>) {
        coroutineScope.launch {
            UpdateQueuePositionsTask(this@MediaQueueManager, queue).run()
        }
    }

    /**
     * The queue row and the last-played row each carry an availability flag, and these two updates
     * keep both in step for the same mediaId.
     */
    internal fun updateAvailabilityState(mediaId: String, isRemotelyAvailable: Boolean) {
        coroutineScope.launch {
            queueMediaDao.updateQueueAvailabilityState(mediaId, isRemotelyAvailable)
            queueMediaDao.updateLastPlayedAvailabilityState(mediaId, isRemotelyAvailable)
        }
    }

    internal fun deleteFromQueue(media: IBaseMediaModel) {
        coroutineScope.launch {
            queueMediaDao.delete(media.mediaId)
        }
    }

    internal fun deleteQueue() {
        coroutineScope.launch {
            queueMediaDao.deleteAll()
        }
    }

    internal fun setLastPlayedMedia(media: IBaseMediaModel) {
        coroutineScope.launch {
            queueMediaDao.setLastPlayed(media)
        }
    }

    internal fun deleteLastPlayedMedia() {
        coroutineScope.launch {
            queueMediaDao.deleteLastPlayedMedia()
        }
    }
}
