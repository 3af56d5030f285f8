package unnamed

import android.app.Application
import cz.obrirel.cns.model.TimelineOfflineDocuments
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.bookmark.BookmarkTimelineViewmodel
import cz.obrirel.seznamzpravy.model.ZpravyDocumentDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Loads the documents the current user saved, newest save first, and shows them as the bookmark
 * timeline; releases the view model's fetch lock.
 */
class BookmarkFetchCoroutine(private val viewmodel: BookmarkTimelineViewmodel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val app = viewmodel.getApplication<Application>()
        // The user and database lookups run on IO, and the view model is touched only on Main,
        // below.
        val timeline = withContext(Dispatchers.IO) {
            val userId = SznUserProvider.getInstance(app).userId
            val bookmarks = ArticlesDatabase.getInstance(app).userBookmarkDao()
                .getBookmarksForUser(userId).sortedByDescending { it.userBookmarkTime }
            TimelineOfflineDocuments().also { timeline ->
                timeline.documents.addAll(bookmarks.map {
                    // A bookmark with null json gives a document built from null. Every document
                    // is flagged as bookmarked and as coming from the cache.
                    ZpravyDocumentDetail(it.json?.let { json -> JSONObject(json) }).also { doc ->
                        doc.bookmarked = true
                        doc.fromCache = true
                    }
                })
            }
        }
        withContext(Dispatchers.Main) {
            viewmodel.adapter.hideShimmer()
            // released first: the list's observers (the empty state) wait for the lock to go
            viewmodel.lock = false
            viewmodel.onResult(listOf(timeline))
        }
    }
}
