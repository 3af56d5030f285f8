package unnamed

import android.content.Context
import cz.obrirel.cns.model.Link
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.bookmark.model.BookmarkableLink
import cz.obrirel.seznamzpravy.detail.holder.ZpravyDocumentLinksMoleculeViewHolder
import kotlinx.coroutines.CoroutineScope

/**
 * Reads from the offline store whether the current user saved the linked document and gives the
 * answer to its bookmarkable link.
 */
class LinkBookmarkCoroutine(
    private val holder: ZpravyDocumentLinksMoleculeViewHolder,
    private val link: Link,
    private val context: Context,
    private val bookmarkableLink: BookmarkableLink
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val userId = SznUserProvider.getInstance(context).userId
        // The link's uid is compared as a string.
        val bookmarked = ArticlesDatabase.getInstance(context).userBookmarkDao().isBookmarked(link.uid.toString(), userId)
        // postValue works from any thread, so the dispatcher this runs on does not matter. Only
        // the latest posted value is delivered.
        bookmarkableLink.isBookmarked().postValue(bookmarked)
    }
}
