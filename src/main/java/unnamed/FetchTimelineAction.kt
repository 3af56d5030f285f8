/*
 * Loads one timeline by its id from the sections database, callable either directly through run()
 * or as a suspending function of a coroutine scope.
 */
package unnamed

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase
import cz.obrirel.cns.model.Timeline
import kotlinx.coroutines.CoroutineScope

class FetchTimelineAction(private val manager: OfflineManager, private val timelineId: String) : suspend (CoroutineScope) -> Timeline? {
    /**
     * The scope argument is ignored; invoke only delegates to run().
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() =
        SectionsDatabase.getInstance(manager.context).timelineDao().getTimeline(timelineId)
}
