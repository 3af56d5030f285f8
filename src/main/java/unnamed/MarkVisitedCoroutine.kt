/*
 * Suspend block that saves the document uid, its first section's name and the current user id as
 * visited through OfflineManager, then switches to the main thread to update the row's alpha.
 */
package unnamed

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.user.SznUserProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Records the opened search result as visited and dims its row.
 */
class MarkVisitedCoroutine(
    private val holder: BaseViewHolder<*>,
    private val document: Document
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = holder.itemView.context
        // A document with no sections passes a null section name.
        OfflineManager.getInstance(context).saveVisitedUid(
            document.uid,
            document.sections.firstOrNull()?.name,
            SznUserProvider.getInstance(context).userId
        )
        // The alpha change touches the view, so it runs on Dispatchers.Main after the save
        // returns.
        withContext(Dispatchers.Main) {
            VisitedItemAlphaUpdate(holder, true).update()
        }
    }
}
