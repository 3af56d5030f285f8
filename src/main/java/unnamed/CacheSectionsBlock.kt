package unnamed

import cz.obrirel.cns.model.Section
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Stores the sections with their raw JSON (the n-th JSON belongs to the n-th section).
 */
internal class CacheSectionsBlock(
        private val manager: OfflineManager,
        private val sections: List<Section>,
        private val rawJsons: List<JSONObject>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both lists are passed as given, so they must stay index-aligned: the n-th JSON goes with
        // the n-th section.
        SectionsDatabase.getInstance(manager.context).sectionDao().insertAll(sections, rawJsons)
    }
}
