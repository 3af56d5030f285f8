/*
 * Deletes visited records that the DAO counts as older than maxAge when invoked as a coroutine
 * block, opening the VisitedDatabase with the offline manager's context.
 */
package unnamed

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.VisitedDatabase
import kotlinx.coroutines.CoroutineScope

internal class DeleteVisitedCacheBlock(private val offlineManager: OfflineManager, private val maxAge: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val db = VisitedDatabase.getInstance(offlineManager.context).visitedDao()
        db.deleteOlderThanRelative(maxAge) 
    }

}
