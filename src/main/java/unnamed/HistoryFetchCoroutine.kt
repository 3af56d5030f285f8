package unnamed

import android.app.Application
import cz.obrirel.cns.model.TimelineOfflineDocuments
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.bookmark.HistoryTimelineViewmodel
import cz.obrirel.seznamzpravy.model.ZpravyDocumentDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Loads the documents the current user opened, most recently opened first, and shows them as the
 * reading history; releases the view model's fetch lock.
 */
class HistoryFetchCoroutine(private val viewmodel: HistoryTimelineViewmodel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val app = viewmodel.getApplication<Application>()
        // Database reads run on IO. The view model is touched only afterwards, on Main.
        val timeline = withContext(Dispatchers.IO) {
            val userId = SznUserProvider.getInstance(app).userId
            val opened = ArticlesDatabase.getInstance(app).userOpenedDao()
                .getOpenedForUser(userId).sortedByDescending { it.userOpenedTime }
            TimelineOfflineDocuments().also { timeline ->
                timeline.documents.addAll(opened.map {
                    // An entry without stored JSON gives a detail built from null. fromCache marks
                    // every document as read from the offline store.
                    ZpravyDocumentDetail(it.json?.let { json -> JSONObject(json) }).also { doc ->
                        doc.fromCache = true
                    }
                })
            }
        }
        withContext(Dispatchers.Main) {
            viewmodel.adapter.hideShimmer()
            // released first: the list's observers (the empty state) wait for the lock to go
            viewmodel.lock = false
            // The whole history goes in as one timeline, also when it is empty.
            viewmodel.onResult(listOf(timeline))
        }
    }
}
