/*
 * Reads and writes the signed-in user's saved documents. isDocumentSaved checks the user's
 * bookmark row first, then the stored document JSON in ArticlesDatabase. putDocIntoBookmarked
 * hands the document to OfflineManager for download, with a bookmark listener.
 */
package cz.obrirel.seznamzpravy.database

import android.content.Context
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.bookmark.holder.IBookmarkable
import cz.obrirel.seznamzpravy.model.ZpravyDocumentDetail
import cz.obrirel.seznamzpravy.request.ZpravyDocumentDetailRequest
import cz.obrirel.seznamzpravy.util.BookmarkDownloadListener
import org.json.JSONObject

/**
 * The document as the signed-in user saved it, or null when it is not among the user's bookmarks.
 */
suspend fun isDocumentSaved(context: Context, docUid: String): IDownloadable? {
    val database = ArticlesDatabase.getInstance(context)
    val userId = SznUserProvider.getInstance(context).userId
    if (!database.userBookmarkDao().isBookmarked(docUid, userId)) return null
    // Both the bookmark and the stored JSON are needed; if either is missing the result is null.
    val json = database.documentDao().getDocument(docUid)?.json ?: return null
    // The rebuilt detail is flagged as coming from the cache and as bookmarked.
    return ZpravyDocumentDetail(JSONObject(json)).apply {
        fromCache = true
        bookmarked = true
    }
}

/**
 * Puts documents into the bookmarks of the signed-in user (downloaded for offline reading).
 */
object SavedDocuments {
    fun <A> putDocIntoBookmarked(activity: A, detail: DocumentDetail) where A : ZpravyUserActivity, A : IBookmarkable {
        // Without a signed-in user nothing is downloaded and no listener is told.
        val userId = SznUserProvider.getInstance(activity).userId ?: return
        // The activity serves as both the bookmarkable and the listener's activity, which the two
        // bounds on A allow. The further listener is null.
        OfflineManager.getInstance(activity).downloadDocument(
            detail, true, ZpravyDocumentDetailRequest(activity, detail.uid.toString()),
            userId, BookmarkDownloadListener(activity, null, activity)
        )
    }
}
