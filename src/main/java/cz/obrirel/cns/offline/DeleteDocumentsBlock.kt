/*
 * A coroutine block that deletes the listed documents in list order, each through the manager's
 * deleteDocumentWithMedia with the same listener. An empty list does nothing.
 */
package cz.obrirel.cns.offline

import kotlinx.coroutines.CoroutineScope

/**
 * Deletes cached documents with their medias, one after another.
 */
internal class DeleteDocumentsBlock(
        private val docIds: List<String>,
        private val manager: OfflineManager,
        private val listener: DocumentDownloader.IDocDeleteListener?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        docIds.forEach { manager.deleteDocumentWithMedia(it, listener) }
    }
}
