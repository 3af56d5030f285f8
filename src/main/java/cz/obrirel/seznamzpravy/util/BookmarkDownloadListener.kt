/*
 * Reacts to download events for a bookmarkable item: when the document JSON finishes, a
 * BookmarkClickRunnable with the item, its optional listener and 1 is posted, and a network error
 * shows a long no-network toast.
 */
package cz.obrirel.seznamzpravy.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.offline.DocumentDownloader
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.bookmark.IBookmarkableClickListener
import cz.obrirel.seznamzpravy.bookmark.holder.IBookmarkable
import cz.obrirel.seznamzpravy.widget.ZpravyToast
import unnamed.BookmarkClickRunnable

class BookmarkDownloadListener(val bookmarkable: IBookmarkable, val listener: IBookmarkableClickListener?, val activity: ZpravyUserActivity) :
        DocumentDownloader.IDocDownloadListener {

    override fun onImageFinished(doc: IDownloadable, media: Media) {}

    override fun onDocumentJSONFinished(doc: IDownloadable) {
        // Posting through a main-looper Handler moves the work onto the UI thread, whichever
        // thread reports completion.
        Handler(Looper.getMainLooper()).post(BookmarkClickRunnable(bookmarkable, listener, 1))
    }

    override fun onNetworkError(doc: IDownloadable) {
        ZpravyToast.showText(activity, activity.getString(R.string.error_no_network_subtitle), Toast.LENGTH_LONG)
    }
}
