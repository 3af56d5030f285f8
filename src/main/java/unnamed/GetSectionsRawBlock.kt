/*
 * A suspend block returning the stored sections as JSONObjects, read from the sections database of
 * the OfflineManager's context.
 */
package unnamed

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * The stored sections' raw JSON.
 */
internal class GetSectionsRawBlock(private val manager: OfflineManager) : suspend (CoroutineScope) -> List<JSONObject> {
    /**
     * Same database lookup as GetSectionsBlock, but through the DAO's raw read, so callers get
     * JSON rather than Section models.
     */
    override suspend fun invoke(scope: CoroutineScope): List<JSONObject> =
        SectionsDatabase.getInstance(manager.context).sectionDao().getAllSectionsRaw()
}
