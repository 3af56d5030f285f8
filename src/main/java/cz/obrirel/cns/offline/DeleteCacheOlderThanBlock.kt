package cz.obrirel.cns.offline

import cz.obrirel.cns.offline.db.ArticlesDatabase
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * Deletes cached documents saved longer ago than relativeMillis. Bookmarked documents stay; documents
 * in a reading history stay too, unless deleteOpened is set, which first drops them from the user's
 * history. The listener hears the progress on the main thread.
 */
internal class DeleteCacheOlderThanBlock(
        private val manager: OfflineManager,
        private val relativeMillis: Long,
        private val deleteOpened: Boolean,
        private val listener: OfflineManager.DeleteProgressListener?,
        private val userId: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val db = ArticlesDatabase.getInstance(manager.context)
        // The progress total counts every old document, including ones that are kept.
        val old = db.documentDao().getOlderThanRelativeWith(relativeMillis)
        val progress = DeleteCacheProgressListener(listener, Ref.IntRef(), old.size)
        old.forEach { uid ->
            if (deleteOpened && userId != null) {
                db.userOpenedDao().updateOpened(uid, userId, false)
            }
            // Without deleteOpened or a user, only documents nobody keeps are deleted.
            if (db.userBookmarkDao().getUsersForBookmark(uid).isEmpty() &&
                    db.userOpenedDao().getUsersForOpened(uid).isEmpty()) {
                manager.deleteDocumentWithMedia(uid, progress)
            }
        }
    }
}
