/*
 * A coroutine block that hands a timeline's id, title and JSON to the timeline DAO of the sections
 * database, which decides what happens to a stored copy.
 */
package unnamed

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Stores a timeline's JSON unless the stored one is newer.
 */
internal class CacheTimelineBlock(
        private val manager: OfflineManager,
        private val id: String,
        private val title: String,
        private val json: JSONObject
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The database is looked up from the manager's context on each run.
        SectionsDatabase.getInstance(manager.context).timelineDao().insert(id, title, json)
    }
}
