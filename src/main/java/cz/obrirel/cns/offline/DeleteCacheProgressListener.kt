/*
 * Turns each per-document delete callback into a progress report: it increments the shared counter
 * and reports the new value against the fixed total.
 */
package cz.obrirel.cns.offline

import kotlin.jvm.internal.Ref

internal class DeleteCacheProgressListener(private val listener: OfflineManager.DeleteProgressListener?, private val deletedCounter: Ref.IntRef, private val totalCount: Int) : DocumentDownloader.IDocDeleteListener {
    override fun onDocumentDeleted(docId: String) {
        listener?.onDeleteProgress(++deletedCounter.element, totalCount)
    }
}
