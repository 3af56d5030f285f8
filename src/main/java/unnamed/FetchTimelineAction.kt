package unnamed

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase

/**
 * Reads one timeline by id from the shared sections database.
 */
class FetchTimelineAction(private val manager: OfflineManager, private val timelineId: String) {
    suspend fun run() =
        SectionsDatabase.getInstance(manager.context).timelineDao().getTimeline(timelineId)
}
