/*
 * When an offline transaction finishes, posts a BookmarkClickRunnable with the item, the nullable
 * listener and 0 to the main looper, so it runs on the UI thread.
 */
package cz.obrirel.seznamzpravy.util

import android.os.Handler
import android.os.Looper
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.seznamzpravy.bookmark.IBookmarkableClickListener
import cz.obrirel.seznamzpravy.bookmark.holder.IBookmarkable
import unnamed.BookmarkClickRunnable

class BookmarkTransactionListener
    (val bookmarkable: IBookmarkable, val listener: IBookmarkableClickListener?): OfflineManager.TransactionStatusListener {

    override fun onTransactionFinished() {
        Handler(Looper.getMainLooper()).post(BookmarkClickRunnable(bookmarkable, listener, 0))
    }
}
