package cz.obrirel.cns.offline

import cz.obrirel.cns.offline.db.ArticlesDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Removes all the user's bookmarks; documents no user keeps any more (bookmarked or in the history)
 * are deleted with their medias.
 */
internal class DeleteBookmarkedDocumentsBlock(
        private val manager: OfflineManager,
        private val userId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a user there is nothing to remove.
        val user = userId ?: return
        val db = ArticlesDatabase.getInstance(manager.context)
        // This user's bookmark is dropped before the check, so the check only sees other users.
        db.userBookmarkDao().getBookmarksForUser(user).forEach { document ->
            db.userBookmarkDao().updateBookmark(document.uid, user, false)
            // A document still bookmarked by anyone or in anyone's history stays.
            if (db.userBookmarkDao().getUsersForBookmark(document.uid).isEmpty() &&
                    db.userOpenedDao().getUsersForOpened(document.uid).isEmpty()) {
                manager.deleteDocumentWithMedia(document.uid, null)
            }
        }
    }
}
