/*
 * A coroutine block that runs a document detail request. On success it records the user and passes
 * the parsed detail, together with the raw response JSON, to DocumentDownloader for saving. The
 * secondary constructor takes its context from the OfflineManager.
 */
package cz.obrirel.cns.offline

import android.content.Context
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.request.BaseRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

/**
 * Fetches a document's detail with the given request and saves it (bookmarked for the user when
 * asked) with its medias; a failed fetch is reported to the listener on the main thread.
 */
internal class DownloadDocumentBlock(
        private val doc: IDownloadable,
        private val listener: DocumentDownloader.IDocDownloadListener?,
        private val bookmark: Boolean,
        private val userId: String?,
        private val request: BaseRequest<*>,
        private val context: Context
) : suspend (CoroutineScope) -> Unit {

    constructor(
            manager: OfflineManager,
            doc: IDownloadable,
            bookmark: Boolean,
            request: BaseRequest<*>,
            userId: String?,
            listener: DocumentDownloader.IDocDownloadListener?
    ) : this(doc, listener, bookmark, userId, request, manager.context)

    override suspend fun invoke(scope: CoroutineScope) {
        // A result that is empty or not a DocumentDetail becomes null and is treated as a failed
        // fetch.
        val detail = try {
            request.call().firstOrNull() as? DocumentDetail
        } catch (e: Exception) {
            null
        }
        // The raw JSON is read from the request after the call, because saving needs it as well as
        // the parsed detail.
        val json = request.responseJSON
        if (detail == null || json == null) {
            // NetworkErrorNotifier runs as the block on the main thread, and nothing is saved.
            withContext(Dispatchers.Main, NetworkErrorNotifier(listener, doc))
            return
        }
        // With no user id, no user row is written, and processing still goes ahead.
        userId?.let { ArticlesDatabase.getInstance(context).userDao().insert(it) }
        DocumentDownloader.getInstance(context).processDocumentDetail(detail, json, bookmark, userId, listener)
    }
}
