/*
 * Handles a click on a bookmark control in a timeline row. It reads the wrapped item from a shared
 * reference when the click happens, passes it with the row index to the bookmark view model, and
 * then starts a coroutine that updates the bookmark state for the document holder.
 */
package unnamed

import android.view.View
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.bookmark.BookmarkTimelineViewmodel
import cz.obrirel.seznamzpravy.bookmark.holder.BookmarkStateUpdater
import cz.obrirel.seznamzpravy.bookmark.holder.BookmarkTimelineViewHolderFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BookmarkClickListener(
    private val content: Ref.ObjectRef<WrapContent<*>>,
    private val factory: BookmarkTimelineViewHolderFactory.BookmarkClickableViewHolderListener,
    private val index: Int,
    private val holder: BaseViewHolder<*>,
    private val documentHolder: BaseDocumentViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null reference ends the click here, so neither the view model nor the updater runs.
        val item = content.element ?: return
        (factory.vm.get() as BookmarkTimelineViewmodel?)?.addItem(index, item)
        // The cast throws ClassCastException if any other activity type hosts the row.
        val act = holder.itemView.activity as ZpravyUserActivity
        // Fire-and-forget update, not bound to the view's lifecycle
        GlobalScope.launch {
            BookmarkStateUpdater(act, item, documentHolder)
                .update()
        }
    }
}
