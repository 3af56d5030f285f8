/*
 * Builds the bookmark timeline's holders from layout-id view types and gives every
 * IClickableViewHolder one shared listener. A tap on a document holder opens the detail screen.
 * onDelete removes the card through the viewmodel and shows a snackbar whose undo action gets the
 * removed content and the old position.
 */
package cz.obrirel.seznamzpravy.bookmark.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.cns.recycler.holder.BaseTimelineViewHolderFactory
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.bookmark.BookmarkTimelineViewmodel
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.home.holder.ZpravyDocumentViewHolder
import cz.obrirel.seznamzpravy.timeline.holder.OnlineDocumentViewHolder
import cz.obrirel.seznamzpravy.timeline.holder.ZpravyTopicDocumentViewHolder
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import unnamed.BookmarkClickListener

/**
 * Factory creating the view holders of the bookmark timeline; clickable holders get
 * the [BookmarkClickableViewHolderListener].
 */
class BookmarkTimelineViewHolderFactory(vm: BookmarkTimelineViewmodel) : BaseTimelineViewHolderFactory() {

    /**
     * Listener that opens the document detail and handles deleting of a bookmarked card
     */
    private val clickListener = BookmarkClickableViewHolderListener(vm)

    /**
     * Maps each supported layout id to its holder, and passes true to the document holders. Any
     * other view type throws IllegalArgumentException.
     */
    @SuppressLint("NewApi")
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        val holder : BaseViewHolder<*> = when (viewType) {
            R.layout.item_document -> ZpravyDocumentViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false),
                bookmark = true
            )
            R.layout.item_document_online ->
                OnlineDocumentViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false), true)
            R.layout.item_document_topic ->
                ZpravyTopicDocumentViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false), true)
            R.layout.shimmer_layout_holder ->
                ShimmerViewholder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            else -> throw IllegalArgumentException("Invalid view type")
        }

        // Holders without IClickableViewHolder, for example a shimmer placeholder if it lacks the
        // interface, get no listener.
        if (holder is IClickableViewHolder) {
            holder.clickListener = clickListener
        }

        // The cast is unchecked, so the caller's T has to match the holder built for that view
        // type.
        return holder as T
    }

    /**
     * One instance serves every holder created by this factory.
     */
    class BookmarkClickableViewHolderListener(vm: BookmarkTimelineViewmodel) : IClickableViewholderListener {

        /**
         * Held weakly, so the listener does not keep the viewmodel alive. Once the viewmodel is
         * gone, a delete removes nothing.
         */
        val vm = WeakReference(vm)

        /**
         * Taps on holders that are not document holders, or that have no activity, are ignored.
         * The item must be a Document.
         */
        override fun onHolderClick(holder: BaseViewHolder<*>, item: Any, tag: Any?) {
            val activity = holder.itemView.getActivity() ?: return
            val docHolder = holder as? BaseDocumentViewHolder ?: return
            DetailActivity.startActivity(activity, item as Document, docHolder.sectionTitle, null, 10104)
        }

        /**
         * Non-document holders are ignored.
         */
        fun onDelete(holder: BaseViewHolder<*>) {
            val docHolder = holder as? BaseDocumentViewHolder ?: return

            // Read before the removal, while the position still refers to this item, so undo can
            // put the item back there.
            val oldAdapterPos = docHolder.absoluteAdapterPosition
            // filled after the removal below, read by the undo action
            val deletedWrap = Ref.ObjectRef<WrapContent<*>>()

            // Without an activity or a snackbar_layout, no snackbar or undo is offered, but the
            // item is still removed below.
            holder
                .itemView
                .getActivity()
                ?.findViewById<View?>(cz.obrirel.seznamzpravy.R.id.snackbar_layout)?.let { layout ->
                    Snackbar.make(layout, cz.obrirel.seznamzpravy.R.string.bookmark_title, Snackbar.LENGTH_LONG).apply {
                        setAction(cz.obrirel.seznamzpravy.R.string.bookmark_undo, BookmarkClickListener(
                            deletedWrap, this@BookmarkClickableViewHolderListener, oldAdapterPos, holder, docHolder))
                    }.show()
                }

            // The snackbar already exists, but its undo can only be tapped after this line runs.
            // The element is therefore filled by then, or left null if the viewmodel is gone.
            deletedWrap.element = vm.get()?.removeItem(docHolder)

        }
    }
}
