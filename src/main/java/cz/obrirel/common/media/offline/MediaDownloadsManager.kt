/*
 * Records download state for downloadable media in the media database and exposes it for reading
 * and observing. The internal write methods return at once: each launches a coroutine on a fresh
 * IO scope and runs its DAO call under one mutex. The suspend getters move to IO but never take
 * that mutex, so a read made right after a write call can run before that write lands. The
 * LiveData getters hand back the DAO's observable queries.
 */
package cz.obrirel.common.media.offline

import android.content.Context
import androidx.lifecycle.LiveData
import cz.obrirel.common.media.offline.db.DownloadedMediaDao
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.util.SingletonHolder
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Singleton that keeps download records in the media database. Every write is launched on IO and
 * returns at once; the writes land one at a time, in the order they were called.
 */
class MediaDownloadsManager private constructor(context: Context)
    : MediaOfflineManager(context)
{

    /**
     * Looked up through db on every access rather than cached.
     */
    private val downloadsMediaDao: DownloadedMediaDao
        get() = db.downloadedMediaDao()

    // Each write takes it before leaving the caller's thread, so they queue in call order.
    private val writes = Mutex()

    /**
     * Only the model's mediaId reaches the DAO.
     */
    internal fun updateDownloadingMediaState(media: IDownloadableMediaModel, @IMediaDownloadState.Companion.MediaDownloadState state: Int, progress: Int = 0)
    {
        updateDownloadingMediaState(media.mediaId, state, progress)
    }

    internal fun updateDownloadingMediaState(mediaId: String, @IMediaDownloadState.Companion.MediaDownloadState state: Int, progress: Int = 0)
    {
        // UNDISPATCHED runs the body on the caller's thread up to its first suspension, so the
        // lock request is queued before this method returns. Progress defaults to 0 when only a
        // state is given.
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            writes.withLock { downloadsMediaDao.updateMediaStateProgress(mediaId, state, progress) }
        }
    }

    internal fun deleteDownloadedMedia(media: IDownloadableMediaModel)
    {
        deleteDownloadedMedia(media.mediaId)
    }

    internal fun deleteDownloadedMedia(mediaId: String)
    {
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            writes.withLock { downloadsMediaDao.delete(mediaId) }
        }
    }

    internal fun addDownloadedMedia(media: IDownloadableMediaModel, downloadId: String? = null)
    {
        // Goes through the same queue as the state updates, so an insert called before an update
        // is applied first.
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            writes.withLock { downloadsMediaDao.insert(media, downloadId) }
        }
    }

    /**
     * Runs on IO under a new Job from coroutineContext and does not wait for queued writes.
     */
    suspend fun getDownloadIdentifierForMedia(mediaId: String): String? = withContext(coroutineContext) {
        downloadsMediaDao.getDownloadIdentifierForMedia(mediaId)
    }

    suspend fun getDownloaded(): List<MediaDownloadWrap>? = withContext(coroutineContext) {
        downloadsMediaDao.getAll()
    }


    suspend fun getDownloadedMedia(id: String): MediaDownloadWrap? = withContext(coroutineContext) {
        downloadsMediaDao.getMedia(id)
    }

    /**
     * Each access asks the DAO again, so observers should keep the LiveData they get back.
     */
    val downloadsObservable: LiveData<List<MediaDownloadWrap>>
        get() = db.downloadedMediaDao().getAllDownloadsObservable()

    suspend fun getMediaIdFromDownloadId(downloadId: String): String? = withContext(coroutineContext) {
        downloadsMediaDao.getMediaIdFromDownloadId(downloadId)
    }

    fun getDownloadsObservableByMediaId(mediaId: String): LiveData<MediaDownloadWrap>
    {
        return db.downloadedMediaDao().getDownloadsObservableByMediaId(mediaId)
    }

    internal fun updateDownloadsPositions(downloads: List<IDownloadableMediaModel>)
    {
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            writes.withLock { downloadsMediaDao.updateDownloadsPositions(downloads) }
        }
    }


    companion object
    {
        /**
         * Returns singleton of [MediaDownloadsManager] or creates it
         */
        @JvmStatic
        fun getInstance(context: Context): MediaDownloadsManager
        {
            // Passing applicationContext keeps the singleton from holding a shorter-lived context
            // such as an Activity.
            return instanceHolder.getInstance(context.applicationContext)
        }

        private val instanceHolder = SingletonHolder(::MediaDownloadsManager)
    }

}
