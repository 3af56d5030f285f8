/*
 * A coroutine block that walks the user's opened documents and removes this user's opened mark
 * from each. A document is deleted with its medias only when no bookmark and no user's history
 * still refer to it.
 */
package cz.obrirel.cns.offline

import cz.obrirel.cns.offline.db.ArticlesDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the user's reading history; documents no user keeps any more are deleted with their
 * medias.
 */
internal class DeleteOpenedHistoryBlock(
        private val manager: OfflineManager,
        private val userId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val db = ArticlesDatabase.getInstance(manager.context)
        db.userOpenedDao().getOpenedForUser(userId).forEach { document ->
            db.userOpenedDao().updateOpened(document.uid, userId, false)
            // This check runs after the update, so this user's own history entry no longer counts.
            if (db.userBookmarkDao().getUsersForBookmark(document.uid).isEmpty() &&
                    db.userOpenedDao().getUsersForOpened(document.uid).isEmpty()) {
                manager.deleteDocumentWithMedia(document.uid, null)
            }
        }
    }
}
