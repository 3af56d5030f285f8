/*
 * A suspend block returning every section row from the sections database of the OfflineManager's
 * context.
 */
package unnamed

import cz.obrirel.cns.model.Section
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.SectionsDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * The stored sections.
 */
internal class GetSectionsBlock(private val manager: OfflineManager) : suspend (CoroutineScope) -> List<Section> {
    /**
     * getInstance runs on each invoke with manager.context; the block keeps no database of its
     * own.
     */
    override suspend fun invoke(scope: CoroutineScope): List<Section> =
        SectionsDatabase.getInstance(manager.context).sectionDao().getAllSections()
}
