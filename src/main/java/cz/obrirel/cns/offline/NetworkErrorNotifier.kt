/*
 * Wraps a network-error callback as a suspend lambda, so a coroutine can report that a document
 * failed to download; it yields null when there is no listener.
 */
package cz.obrirel.cns.offline

import cz.obrirel.cns.model.IDownloadable
import kotlinx.coroutines.CoroutineScope

internal class NetworkErrorNotifier(private val listener: DocumentDownloader.IDocDownloadListener?, private val doc: IDownloadable) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        return listener?.onNetworkError(doc)
    }

}
