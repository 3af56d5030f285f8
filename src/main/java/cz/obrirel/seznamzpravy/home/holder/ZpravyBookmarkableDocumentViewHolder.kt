package cz.obrirel.seznamzpravy.home.holder

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.bookmark.IRecyclerItemTouchHelperListener
import cz.obrirel.seznamzpravy.bookmark.holder.BookmarkTimelineViewHolderFactory
import cz.obrirel.seznamzpravy.bookmark.holder.IBookmarkable
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Abstract zpravy document holder, holds data to show document item in view
 *
 * @param view
 * @property bookmark flag to show the item with a delete button instead of the bookmark one
 */
abstract class ZpravyBookmarkableDocumentViewHolder(view: View, val bookmark: Boolean = false) :
    BaseDocumentViewHolder(view), IBookmarkable, IRecyclerItemTouchHelperListener {
    private val titleTxt: TextView = view.findViewById(R.id.doc_title)
    private val mainImg: ImageView? = view.findViewById(R.id.doc_image)

    private val dateTxt: TextView? = view.findViewById(R.id.doc_date)
    val save: ImageView? = view.findViewById(R.id.save)
    val swipeSave: TextView? = view.findViewById(R.id.swipe_save)

    /**
     * A left swipe acts like tapping the save button, which either bookmarks or deletes depending
     * on the bookmark flag.
     */
    override fun onSwipedLeft(position: Int) {
        save?.callOnClick()
    }

    override fun onSwipedRight(position: Int) {

    }

    override fun bind(item: Document, vm: ITimelineViewmodel?) {
        super.bind(item, vm)

        // In the bookmark list the button becomes a delete action instead of a toggle, so no saved
        // state is observed.
        if (bookmark) {

            save?.setImageResource(R.drawable.ic_delete)

            save?.setOnClickListener {
                doBookmarkItem(item)
            }


        } else {

            save?.setImageResource(R.drawable.bookmark_selector)
            // saves or removes for the signed-in user, else offers the login (the activity then
            // saves it)
            save?.setOnClickListener(ZpravyUtil.getDownloadButtonClickListener(this, SznUserProvider.getInstance(itemView.context)))

            // The state is observed and loaded only when the view model provides a lifecycle
            // owner; otherwise the icon keeps its last selection.
            timelineViewmodel?.getLifecycleOwner()?.let { savedLifecycle ->
                isBookmarked().observe(savedLifecycle, {
                    // A null value counts as not bookmarked.
                    save?.isSelected = it == true
                    // picked again for the user known now (the state is shown again on resume, e.g. after a login)
                    save?.setOnClickListener(ZpravyUtil.getDownloadButtonClickListener(this, SznUserProvider.getInstance(itemView.context)))


                })

                // The saved check runs off the main thread, so the result is posted rather than
                // set.
                GlobalScope.launch {
                    isBookmarked().postValue(ArticlesDatabase.getInstance(itemView.context).userBookmarkDao()
                        .isBookmarked(item.uid.toString(), SznUserProvider.getInstance(itemView.context).userId))

                    // Waits for the bookmark transaction to finish and then updates the UI
                    OfflineManager.addTransactionStatusListener(object : OfflineManager.TransactionStatusListener {
                        override fun onTransactionFinished() {
                            // The listener may fire off the main thread, so the adapter is
                            // notified on the main looper.
                            Handler(Looper.getMainLooper()).post {
                                val position = bindingAdapterPosition
                                // The holder may have been detached or recycled by then, in which
                                // case there is no position to refresh.
                                if (position != RecyclerView.NO_POSITION) {
                                    bindingAdapter?.notifyItemChanged(position)
                                }
                            }
                        }
                    })
                }
            }


        }
    }

    override fun getMainImg(): ImageView? {
        return mainImg
    }

    override fun getDateTxt(): TextView? {
        return dateTxt
    }

    override fun getTitleTxt(): TextView {
        return titleTxt
    }

    override fun getBookmarkButton(): View? {
        return save
    }

    /**
     * Delete button of the bookmark list: the bookmark of the document is removed and the card is
     * taken out of the list by the bookmark list's click listener, which offers undo.
     */
    private fun doBookmarkItem(item: Document) {
        SznUserProvider.getInstance(itemView.context).userId?.let { userId ->
            OfflineManager.getInstance(itemView.context).updateBookmarkState(item.uid.toString(), false, userId)
        }
        itemView.post { (clickListener as? BookmarkTimelineViewHolderFactory.BookmarkClickableViewHolderListener)?.onDelete(this) }
    }
}
