/*
 * Acts as a per-context singleton that runs offline caching, deletion, download and bookmark work
 * as block objects on the inherited coroutine scope and context. Most public operations launch
 * their block and return at once, so callers cannot wait on them; the getters and
 * deleteDocumentWithMedia instead suspend through withContext until their block yields. Blocks
 * call back into the manager for file helpers such as getMediaFile and deleteSafe. A static
 * listener list in the companion is notified when a bookmark transaction finishes.
 */
package cz.obrirel.cns.offline

import android.content.Context
import android.graphics.Bitmap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import cz.obrirel.cns.BaseOfflineManager
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.Section
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.util.SingletonHolder
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.CacheDocumentDetailBlock
import unnamed.CacheSectionsBlock
import unnamed.CacheTimelineBlock
import unnamed.DeleteSectionsBlock
import unnamed.DeleteVisitedCacheBlock
import unnamed.FetchTimelineAction
import unnamed.GetSectionsBlock
import unnamed.GetSectionsRawBlock
import unnamed.SaveVisitedUidBlock
import unnamed.TimelineRawJsonLoader

class OfflineManager private constructor(context: Context) : BaseOfflineManager(context) {

    companion object {
        /**
         * Builds the single instance through the private constructor, so getInstance is the only
         * way callers obtain one.
         */
        private val instanceHolder = SingletonHolder({ context: Context ->
            OfflineManager(
                context
            )
        })

        fun getInstance(context: Context): OfflineManager = instanceHolder.getInstance(context)

        /**
         * Lets any Context reach the manager as context.offlineManager; every access delegates to
         * getInstance.
         */
        val Context.offlineManager: OfflineManager
            get() = getInstance(this)

        /** Listeners told on the main thread whenever a bookmark transaction has finished. */
        private val transactionStatusListeners = java.util.concurrent.CopyOnWriteArrayList<TransactionStatusListener>()

        fun addTransactionStatusListener(listener: TransactionStatusListener) {
            transactionStatusListeners.add(listener)
        }

        /**
         * CopyOnWriteArrayList iterates over a snapshot, so a listener added during notification
         * is not called in this round and no concurrent-modification error occurs.
         */
        internal fun notifyTransactionFinished() = transactionStatusListeners.forEach { it.onTransactionFinished() }
    }

    /**
     * Wraps the file's existence, kind and absolute path, together with the exception message, in
     * a new non-fatal report, so the report shows the filesystem state at the moment of failure.
     */
    private fun reportFileError(file: File, exc: Throwable) {
        val msg = "exists: ${file.exists()}, isDir: ${file.isDirectory}, path: ${file.absolutePath}, message=${exc.message}"
        FirebaseCrashlytics.getInstance().recordException(Throwable(msg))
    }

    internal suspend fun deleteDocumentWithMedia(docId: String, listener: DocumentDownloader.IDocDeleteListener?) {
        // Unlike the launch-based methods, this suspends the caller until the block has finished
        // deleting.
        withContext(coroutineContext, DeleteDocumentWithMediaBlock(
            this,
            docId,
            listener
        ))
    }

    // Deletion failures are only reported, never propagated
    internal fun deleteSafe(file: File) {
        try {
            // A directory is removed with its contents. Any other path goes to delete(), which
            // returns false rather than throwing when the file is missing.
            if (file.exists() && file.isDirectory) {
                file.deleteRecursively()
            } else {
                file.delete()
            }
        } catch (e: AssertionError) {
            reportFileError(file, e)
        } catch (e: Exception) {
            reportFileError(file, e)
        }
    }

    internal fun getMediaFile(media: Media, trim: String?): File {
        // The path is filesDir/media/ followed by the id that MediaMap builds from the media uid
        // and trim. mkdirs makes that path itself a directory, so callers receive a directory
        // rather than a plain file.
        val file = File("${context.filesDir}/media/${MediaMap.getIdWithTrim(media.uid.toString(), trim)}")
        file.mkdirs()
        return file
    }

    /**
     * Returns before the JSON is stored; opened is passed to the block and defaults to true.
     */
    fun cacheDocumentDetail(uid: String, jsonDetail: JSONObject, opened: Boolean = true) {
        coroutineScope.launch(block = CacheDocumentDetailBlock(
            this,
            uid,
            jsonDetail,
            opened
        ))
    }

    fun cacheSections(sections: List<Section>, rawJsons: List<JSONObject>) {
        coroutineScope.launch(block = CacheSectionsBlock(
            this,
            sections,
            rawJsons
        ))
    }

    fun cacheTimeline(id: String, title: String, jsonDetail: JSONObject) {
        coroutineScope.launch(block = CacheTimelineBlock(
            this,
            id,
            title,
            jsonDetail
        ))
    }

    /**
     * A null userId is passed through to the block, unlike deleteOpenedDocumentsHistory, which
     * skips all work for null.
     */
    fun deleteBookmarkedDocuments(userId: String?) {
        coroutineScope.launch(block = DeleteBookmarkedDocumentsBlock(
            this,
            userId
        ))
    }

    /**
     * relativeMillis is an age measured back from now, not an absolute timestamp; the listener
     * receives per-document progress, and the returned job ends when the deletion has run.
     */
    fun deleteCacheOlderThan(relativeMillis: Long, deleteOpened: Boolean, userId: String? = null, listener: DeleteProgressListener? = null) =
        coroutineScope.launch(block = DeleteCacheOlderThanBlock(
            this,
            relativeMillis,
            deleteOpened,
            listener,
            userId
        ))

    /**
     * Returns Unit rather than the Job, so unlike deleteCacheOlderThan the caller cannot wait for
     * this deletion to finish.
     */
    fun deleteVisitedCacheOlderThan(relativeMillis: Long) {
        coroutineScope.launch(block = DeleteVisitedCacheBlock(
            this,
            relativeMillis
        ))
    }

    fun deleteDocument(docId: String, listener: DocumentDownloader.IDocDeleteListener? = null) {
        coroutineScope.launch(block = DeleteDocumentBlock(
            this,
            docId,
            listener
        ))
    }

    fun deleteDocuments(docIds: List<String>, listener: DocumentDownloader.IDocDeleteListener? = null) {
        // This block takes the id list before the manager, unlike the sibling blocks, which take
        // the manager first.
        coroutineScope.launch(block = DeleteDocumentsBlock(
            docIds,
            this,
            listener
        ))
    }

    fun deleteOpenedDocumentsHistory(userId: String?) {
        // With no user there is no history to remove, so nothing is launched.
        userId ?: return

        coroutineScope.launch(block = DeleteOpenedHistoryBlock(
            this,
            userId
        ))
    }

    /**
     * Although declared suspend, it only launches the block, so it returns before the sections are
     * deleted.
     */
    suspend fun deleteSections() {
        coroutineScope.launch(block = DeleteSectionsBlock(
            this
        ))
    }

    fun downloadDocument(doc: IDownloadable, bookmark: Boolean, request: BaseRequest<*>, userId: String?, listener: DocumentDownloader.IDocDownloadListener? = null) {
        coroutineScope.launch(block = DownloadDocumentBlock(
            this,
            doc,
            bookmark,
            request,
            userId,
            listener
        ))
    }

    /**
     * The vararg arrives as an array and is passed to the block as one argument.
     */
    fun downloadImages(docUid: String, media: Media, vararg additionalTrims: WrapDownloadableTrim) {
        coroutineScope.launch(block = DownloadImagesBlock(
            this,
            docUid,
            media,
            additionalTrims
        ))
    }

    /**
     * Runs the block in the manager's inherited coroutine context and suspends until it returns
     * the list.
     */
    suspend fun getSections(): List<Section> = withContext(
        coroutineContext,
        GetSectionsBlock(
            this
        )
    )

    suspend fun getSectionsRaw(): List<JSONObject> = withContext(
        coroutineContext,
        GetSectionsRawBlock(
            this
        )
    )

    suspend fun getTimeline(id: String): Timeline? = withContext(
        coroutineContext,
        FetchTimelineAction(
            this,
            id
        )
    )

    suspend fun getTimelineRawJson(id: String): String? = withContext(
        coroutineContext,
        TimelineRawJsonLoader(
            this,
            id
        )
    )

    /**
     * The block takes media, trim and forced before docUid and bitmap, an order different from
     * this method's parameters, so keep the order in step when editing either side.
     */
    internal fun saveBitmap(docUid: String, media: Media, bitmap: Bitmap, trim: String?, forced: Boolean = false) {
        coroutineScope.launch(block = SaveBitmapBlock(
            this,
            media,
            trim,
            forced,
            docUid,
            bitmap
        ))
    }

    internal fun saveImage(docUid: String, media: Media, link: String, trim: String?, forced: Boolean = false) {
        coroutineScope.launch(block = SaveImageBlock(
            this,
            media,
            trim,
            forced,
            docUid,
            link
        ))
    }

    /**
     * The block receives userId before sectionName, the reverse of this method's parameter order.
     */
    fun saveVisitedUid(uid: Int, sectionName: String?, userId: String?) {
        coroutineScope.launch(block = SaveVisitedUidBlock(
            this,
            uid,
            userId,
            sectionName
        ))
    }

    /**
     * When fed by DeleteCacheProgressListener, deletedCount is the shared counter after its
     * increment; with a counter starting at 0, the first call reports 1 of totalCount.
     */
    interface DeleteProgressListener {
        fun onDeleteProgress(deletedCount: Int, totalCount: Int)
    }

    interface TransactionStatusListener {
        fun onTransactionFinished()
    }

    fun updateBookmarkState(
        docUid: String,
        bookmarked: Boolean,
        userId: String,
        listener: TransactionStatusListener? = null,
        userBookmarkTime: Long = System.currentTimeMillis()
    ) {
        // The default userBookmarkTime is taken when the call is made, not when the block runs.
        // The block receives userId before bookmarked.
        coroutineScope.launch(block = UpdateBookmarkBlock(
            this,
            docUid,
            userId,
            bookmarked,
            userBookmarkTime,
            listener
        ))
    }
}
