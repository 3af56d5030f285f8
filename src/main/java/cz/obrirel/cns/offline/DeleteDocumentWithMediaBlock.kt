package cz.obrirel.cns.offline

import cz.obrirel.cns.offline.db.ArticlesDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Deletes a cached document and the stored medias that no other document uses (rows, files and
 * their MediaMap entries), then tells the listener on the main thread.
 */
internal class DeleteDocumentWithMediaBlock(
        private val manager: OfflineManager,
        private val docId: String,
        private val listener: DocumentDownloader.IDocDeleteListener?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val db = ArticlesDatabase.getInstance(manager.context)
        // Read before the delete, as the medias are looked up by the document.
        val medias = db.documentMediaDao().getMediaForDocument(docId)
        db.documentDao().delete(docId)
        medias.forEach { media ->
            if (db.documentMediaDao().getDocumentsForMedia(media.uid).isEmpty()) {
                // The parent is the media's own folder from getMediaFile, so the whole trim folder
                // goes.
                media.path?.let { manager.deleteSafe(File(it).parentFile ?: File(it)) }
                db.mediaDao().delete(media.uid)
                // Removed so later saves do not treat the media as stored.
                MediaMap.removeWithTrim(MediaMap.getIdWithTrim(media.uid, media.trim))
            }
        }
        // Called even when the document had no medias.
        withContext(Dispatchers.Main) { listener?.onDocumentDeleted(docId) }
    }
}
