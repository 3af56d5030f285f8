/*
 * Writes one user's bookmark change for a document to the offline database, then reports
 * completion on the main thread: first to the optional listener, then through the manager.
 */
package cz.obrirel.cns.offline

import cz.obrirel.cns.offline.db.ArticlesDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Bookmarks a cached document for the user, or removes the bookmark, then tells the listener on
 * the main thread.
 */
internal class UpdateBookmarkBlock(
        private val manager: OfflineManager,
        private val docUid: String,
        private val userId: String,
        private val bookmarked: Boolean,
        private val userBookmarkTime: Long,
        private val listener: OfflineManager.TransactionStatusListener?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val db = ArticlesDatabase.getInstance(manager.context)
        db.userDao().insert(userId)
        db.userBookmarkDao().updateBookmark(docUid, userId, bookmarked, userBookmarkTime)
        // The database calls run in the caller's context; only the callbacks move to the main
        // thread, and they run after both writes have returned.
        withContext(Dispatchers.Main) {
            listener?.onTransactionFinished()
            OfflineManager.notifyTransactionFinished()
        }
    }
}
