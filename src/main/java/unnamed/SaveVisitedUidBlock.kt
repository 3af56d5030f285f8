package unnamed

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.VisitedDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Marks a document as visited by the user (or the signed-out user) from the named section.
 */
internal class SaveVisitedUidBlock(
        private val manager: OfflineManager,
        private val uid: Int,
        private val userId: String?,
        private val sectionName: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // userId is null for the signed-out user. The insert runs on the caller's dispatcher.
        VisitedDatabase.getInstance(manager.context).visitedDao().insert(uid, userId, sectionName)
    }
}
