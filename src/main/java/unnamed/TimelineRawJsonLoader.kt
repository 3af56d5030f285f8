/*
 * Reads the stored raw JSON of one timeline from the sections database, either directly or as a
 * suspend lambda.
 */
package unnamed

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase
import kotlinx.coroutines.CoroutineScope

class TimelineRawJsonLoader(private val manager: OfflineManager, private val timelineId: String) : suspend (CoroutineScope) -> String? {
    /**
     * The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() = SectionsDatabase.getInstance(manager.context).timelineDao().getTimelineRawJson(timelineId)
}
