/*
 * A coroutine block that passes one document id and its listener to the manager's
 * deleteDocumentWithMedia, which does the deleting.
 */
package cz.obrirel.cns.offline

import kotlinx.coroutines.CoroutineScope

/**
 * Deletes one cached document with its medias.
 */
internal class DeleteDocumentBlock(
        private val manager: OfflineManager,
        private val docId: String,
        private val listener: DocumentDownloader.IDocDeleteListener?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.deleteDocumentWithMedia(docId, listener)
    }
}
