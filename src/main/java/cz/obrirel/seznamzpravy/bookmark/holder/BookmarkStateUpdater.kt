package cz.obrirel.seznamzpravy.bookmark.holder

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.ZpravyUserActivity

/**
 * Just simpel facade that hides the bookmark state update
 */
class BookmarkStateUpdater(private val activity: ZpravyUserActivity, private val content: WrapContent<*>, private val holder: BaseDocumentViewHolder) {

    /**
     * Marks the document of [content] as bookmarked for the signed-in user.
     */
    fun update() {
        // Without a signed-in user nothing is stored.
        val userId = SznUserProvider.getInstance(activity).userId ?: return
        // Only document content can be bookmarked; other content is ignored.
        val doc = content.content as? Document ?: return
        // The uid is passed as a string and the state is always set to bookmarked, never cleared.
        OfflineManager.getInstance(holder.itemView.context).updateBookmarkState(
                doc.uid.toString(),
                true,
                userId)
    }
}
