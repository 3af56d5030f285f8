/*
 * Suspend block that clears the opened-documents history through OfflineManager for the current
 * user id.
 */
package unnamed

import android.app.Application
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.bookmark.HistoryTimelineViewmodel
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the current user's reading history from the offline store.
 */
class HistoryDeleteCoroutine(private val viewmodel: HistoryTimelineViewmodel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The view model's Application is the context for both singletons, so no Activity is
        // needed.
        val app = viewmodel.getApplication<Application>()
        // The user id is read when the block runs, not when it is built.
        OfflineManager.getInstance(app).deleteOpenedDocumentsHistory(SznUserProvider.getInstance(app).userId)
    }
}
