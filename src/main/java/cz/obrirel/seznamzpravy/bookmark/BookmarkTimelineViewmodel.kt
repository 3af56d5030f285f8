/*
 * Shows a timeline of documents kept in dataLiveData, with caching turned off. fetch takes the
 * lock, shows shimmer rows when nothing is listed yet and starts BookmarkFetchCoroutine. onResult
 * takes the first timeline and sends its documents through onDocument, then through a DiffUtil
 * diff against the current list. addItem and removeItem change that same list in place by adapter
 * position and tell the adapter about the single row, so they share the list with the diff and,
 * like any LiveData value write, run on the main thread.
 */
package cz.obrirel.seznamzpravy.bookmark

import android.app.Application
import androidx.recyclerview.widget.DiffUtil
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.bookmark.holder.BookmarkTimelineViewHolderFactory
import cz.obrirel.seznamzpravy.timeline.ZpravyTimelineAdapter
import cz.obrirel.seznamzpravy.timeline.ZpravyTimelineViewModel
import kotlinx.coroutines.launch
import unnamed.BookmarkFetchCoroutine

class BookmarkTimelineViewmodel(application: Application, timelineId: String, position: Int) : ZpravyTimelineViewModel(application, timelineId, position, R.layout.item_document) {

    override var disableCache: Boolean = true
        set(value) {
            field = value
        }

    override fun getTimelineAdapter(): ZpravyTimelineAdapter = ZpravyTimelineAdapter(this, getVHFactoryForAdapter(), advertVisibilityScrollListener, shimmerLayout = R.layout.shimmer_item_document)

    override fun getVHFactoryForAdapter(): BookmarkTimelineViewHolderFactory = BookmarkTimelineViewHolderFactory(this)

    /**
     * Position -1 means the row has no adapter position, so nothing is inserted. Assigning the
     * list back to itself makes LiveData notify its observers after the in-place change.
     */
    fun addItem(position: Int, value: WrapContent<*>) {
        if (position == -1) return
        dataLiveData.value?.add(position, value)
        dataLiveData.value = dataLiveData.value
        adapter.notifyItemInserted(position)
    }

    override fun fetch(listener: IErrorHandler?, tabPosition: Int, forceOffline: Boolean) {
        if (!lock) {
            lock = true
            // Eight shimmer rows appear only when the list is empty, so a refresh keeps the rows
            // already shown.
            if ((dataLiveData.value?.size ?: 0) == 0) adapter.showShimmer(8)
            launch(block = BookmarkFetchCoroutine(this))
        }
    }

    override val title: String?
        get() = getApplication<Application>().getString(R.string.bookmark_section)

    override fun onDocument(docs: List<Document>): List<WrapContent<*>> {

        // The offset counts only non-shimmer rows. For example, 3 documents plus shimmer rows give
        // the first new document index 3.
        var timeLineLateIndex = dataLiveData.value?.filter { it.content !is ShimmerLayoutModel }?.size ?: 0

        return docs.mapIndexed { index, document ->
            WrapContent(document, getLayout(document), index + timeLineLateIndex)
        }
    }

    override fun onDocumentResult(docs: List<Document>) {
        val list = onDocument(docs)
        // The diff must be computed before dataLiveData is replaced, because it reads the old list
        // from there.
        val diff = DiffUtil.calculateDiff(BookmarkDiffCallback(dataLiveData.value, list))
        dataLiveData.value = list.toMutableList()
        diff.dispatchUpdatesTo(adapter)
    }

    override fun onResult(value: List<ITimeline>) {
        // Only the first timeline is used. An empty result changes nothing.
        value.firstOrNull()?.let {
            timeline.value = it
            onDocumentResult(it.documents)
        }
    }

    fun removeItem(holder: BaseDocumentViewHolder): WrapContent<*>? {
        // The removed wrapper is returned, so it can be passed back to addItem at the same
        // position.
        val position = holder.absoluteAdapterPosition
        if (position == -1) return null
        val result = dataLiveData.value?.removeAt(position)
        dataLiveData.value = dataLiveData.value
        adapter.notifyItemRemoved(position)
        return result
    }

    inner class BookmarkDiffCallback(val oldList: List<WrapContent<*>>?, val newList: List<WrapContent<*>>?): DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList?.size ?: 0

        override fun getNewListSize(): Int = newList?.size ?: 0

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows match by the uid of IDownloadable content. Two rows without such content both
            // give null and so count as the same item.
            return (oldList?.get(oldItemPosition)?.content as? IDownloadable)?.uid == (newList?.get(newItemPosition)?.content as? IDownloadable)?.uid
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // This is always true, so a matched row is never reported as changed.
            return true
        }
    }

}
