package unnamed

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase

/**
 * Reads the stored raw JSON for one timeline; the database instance comes from the manager's
 * context.
 */
class TimelineRawJsonLoader(private val manager: OfflineManager, private val timelineId: String) {
    suspend fun load() = SectionsDatabase.getInstance(manager.context).timelineDao().getTimelineRawJson(timelineId)
}
