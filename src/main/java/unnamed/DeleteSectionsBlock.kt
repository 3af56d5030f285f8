/*
 * Suspending block that deletes all section rows through the sectionDao of the SectionsDatabase
 * instance fetched for the manager's context.
 */
package unnamed

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Removes every stored section.
 */
internal class DeleteSectionsBlock(private val manager: OfflineManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SectionsDatabase.getInstance(manager.context).sectionDao().deleteAll()
    }
}
