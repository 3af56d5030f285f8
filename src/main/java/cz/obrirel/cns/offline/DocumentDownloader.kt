/*
 * Stores a fetched document's JSON in the local articles database and then caches its media,
 * reporting progress through an optional IDocDownloadListener. In processDocumentDetail, the JSON
 * is stamped, saved and announced before any media work starts, so the UI can show the text while
 * images are still missing. Media caching and the download statistic run only when the caller asks
 * for them or the device is on Wi-Fi. One instance is shared per process, built from the
 * application context.
 */
package cz.obrirel.cns.offline

import android.content.Context
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.WrapDownloadableTrim
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.SingletonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DocumentDownloader private constructor(context: Context) {

    /**
     * The application context is kept instead of the passed one, because this singleton outlives
     * any caller's context.
     */
    private val appContext = context.applicationContext

    internal suspend fun processDocumentDetail(
        detail: DocumentDetail,
        json: JSONObject,
        bookmark: Boolean,
        userId: String?,
        downloadListener: IDocDownloadListener?
    ) {
        // The timestamp is written into the JSON itself, so the stored record carries its download
        // time.
        json.put("downloadTime", System.currentTimeMillis())
        saveDocument(json, bookmark = bookmark, doc = detail, userId = userId)
        downloadListener?.onDocumentJSONFinished(detail)
        // Example: with bookmark false and no Wi-Fi, only the JSON is saved and announced; no
        // media is fetched and no statistic is recorded.
        if (!bookmark && !CommonUtil.isWifi(appContext))
            return

        // Media items are fetched one after another, and each item fires onImageFinished once it
        // is done.
        for (media in detail.getMediasForCache())
            downloadMedia(detail, media, downloadListener)


        // The statistic is recorded only after every media item has been processed, and only for
        // bookmarks.
        if (bookmark)
            CnsStatUtilImpl.hitDocumentDownload(detail.uid.toString(), detail.title)

    }

    companion object {

        private val TAG = DocumentDownloader::class.java.simpleName // ClassName

        private val instanceHolder = SingletonHolder(::DocumentDownloader)

        internal fun getInstance(context: Context) = instanceHolder.getInstance(context)

    }

    interface IDocDeleteListener {
        fun onDocumentDeleted(docId: String)
    }

    interface IDocDownloadListener {

        /**
         * network error
         * @param doc
         */
        fun onNetworkError(doc: IDownloadable)

        /**
         * only single image downloaded
         * @param doc
         */
        fun onImageFinished(doc: IDownloadable, media: Media)


        /**
         * ready to show document in UI, but images and others can be missing
         * @param doc
         */
        fun onDocumentJSONFinished(doc: IDownloadable)

    }

    /**
     * No extra trims are requested, so only the trims of the media itself are fetched.
     */
    suspend fun downloadMedia(document: IDownloadable, media: Media, downloadListener: IDocDownloadListener?) {
        downloadImages(document.uid.toString(), media, emptyArray())
        downloadListener?.onImageFinished(document, media)
    }

    suspend fun saveDocument(json: JSONObject, doc: IDownloadable, bookmark: Boolean, userId: String?) {
        val db = ArticlesDatabase.getInstance(appContext)

        // The document row is upserted in every case; the bookmark link is added only when both
        // conditions hold. For example, bookmark true with a null userId stores the document but
        // links no user.
        db.documentDao().upsert(doc.uid.toString(), json)

        if (userId != null && bookmark) {
            db.userBookmarkDao().upsertJoinWithUser(doc.uid.toString(), json, true, userId)
        }
    }

    /**
     * The work runs on the IO dispatcher, so callers may suspend here from the main thread.
     */
    internal suspend fun downloadDocument(
        doc: IDownloadable,
        bookmark: Boolean,
        request: BaseRequest<*>,
        userId: String?,
        downloadListener: IDocDownloadListener? = null
    ): Unit = withContext(Dispatchers.IO, DownloadDocumentBlock(doc, downloadListener, bookmark, userId, request ,appContext))

    suspend fun downloadImages(
        docUid: String,
        media: Media,
        additionalTrims: Array<WrapDownloadableTrim>
    ): Unit = withContext(Dispatchers.IO, DownloadImagesBlock(additionalTrims, docUid, appContext, media))

}
