package cz.obrirel.seznamzpravy.detail.holder

import androidx.lifecycle.LifecycleOwner
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.bookmark.model.BookmarkableLink
import java.lang.ref.WeakReference

/**
 * Holders whose links can be bookmarked. The lifecycle owner is held weakly.
 */
interface IBookmarkableViewHolder {
    var lifecycleOwner: WeakReference<LifecycleOwner>
    val bookmarkableLinks: List<BookmarkableLink>

    /**
     * Reads from the offline store whether the current user saved the link's document and gives
     * the answer to the link.
     */
    suspend fun updateBookmarkState(link: BookmarkableLink) {
        val context = link.getBookmarkButton().context
        val uid = link.downloadableDoc?.uid?.toString() ?: return
        val userId = SznUserProvider.getInstance(context).userId
        link.isBookmarked().postValue(ArticlesDatabase.getInstance(context).userBookmarkDao().isBookmarked(uid, userId))
    }
}
