/*
 * Checks whether a document is bookmarked for the current user and pushes the result into the view
 * holder's bookmark state.
 */
package unnamed

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.user.SznUserProvider

import cz.obrirel.seznamzpravy.bookmark.holder.IBookmarkable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateBookmarkStateAction(private val holder: BaseViewHolder<*>, private val document: Document?) {
    suspend fun run() {
        val dao = ArticlesDatabase.getInstance(holder.itemView.context).userBookmarkDao()
        // A null document gives a null id, which is still passed on to the lookup.
        val id = document?.uid?.toString()
        val userId = SznUserProvider.getInstance(holder.itemView.context).userId
        // The lookup runs in the caller's context; a holder that is not IBookmarkable gets no
        // update.
        val isBookmarked = dao.isBookmarked(id, userId)

        // The bookmarkable holder shows the state on the main thread
        withContext(Dispatchers.Main) { (holder as? IBookmarkable)?.isBookmarked()?.value = isBookmarked }
    }
}
