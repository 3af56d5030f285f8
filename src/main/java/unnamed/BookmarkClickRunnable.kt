package unnamed

import cz.obrirel.seznamzpravy.bookmark.IBookmarkableClickListener
import cz.obrirel.seznamzpravy.bookmark.holder.IBookmarkable

/**
 * Finishes a bookmark click on the main thread: kind 0 after the bookmark was removed, kind 1
 * after the document was saved. The bookmarkable shows the new state and the listener hears of it.
 */
class BookmarkClickRunnable(
    private val bookmarkable: IBookmarkable,
    private val listener: IBookmarkableClickListener?,
    private val kind: Int
) : Runnable {
    override fun run() {
        // Any kind other than 1 counts as a removal, so the state is set to unsaved and onDelete
        // runs.
        val saved = kind == 1
        bookmarkable.isBookmarked().value = saved
        val doc = bookmarkable.getDownloadable()
        if (saved) listener?.onSave(doc) else listener?.onDelete(doc)
    }
}
