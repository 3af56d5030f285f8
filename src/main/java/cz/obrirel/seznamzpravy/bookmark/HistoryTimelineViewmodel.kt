/*
 * Shows a history timeline of documents, with caching off. HistoryFetchCoroutine loads the
 * documents and HistoryDeleteCoroutine clears them. onResult takes the first timeline, and
 * onDocument puts a delete-history button row before its documents. A DiffUtil diff then moves
 * that list into dataLiveData and the adapter. deleteHistory empties the shown list at once and
 * only then starts the delete coroutine.
 */
package cz.obrirel.seznamzpravy.bookmark

import android.app.Application
import androidx.recyclerview.widget.DiffUtil
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.bookmark.holder.HistoryTimelineViewHolderFactory
import cz.obrirel.seznamzpravy.bookmark.model.HistoryDelete
import cz.obrirel.seznamzpravy.timeline.ZpravyTimelineAdapter
import cz.obrirel.seznamzpravy.timeline.ZpravyTimelineViewModel
import kotlinx.coroutines.launch
import unnamed.HistoryDeleteCoroutine
import unnamed.HistoryFetchCoroutine

class HistoryTimelineViewmodel(application: Application, timelineId: String, position: Int) : ZpravyTimelineViewModel(application, timelineId, position, R.layout.item_document) {

    override var disableCache: Boolean = true
        set(value) {
            field = value
        }

    override fun getTimelineAdapter(): ZpravyTimelineAdapter = ZpravyTimelineAdapter(this, getVHFactoryForAdapter(), advertVisibilityScrollListener, shimmerLayout = R.layout.shimmer_item_document)


    fun deleteHistory() {
        // The list is cleared in place and the whole adapter refreshed before the coroutine
        // starts, so the rows vanish without waiting for the delete to finish.
        dataLiveData.value?.clear()
        adapter.notifyDataSetChanged()
        dataLiveData.value = dataLiveData.value
        launch(block = HistoryDeleteCoroutine(this))
    }

    override fun fetch(listener: IErrorHandler?, tabPosition: Int, forceOffline: Boolean) {
        if (!lock) {
            lock = true
            // Shimmer rows appear only on an empty list, so a refresh keeps what is shown.
            if ((dataLiveData.value?.size ?: 0) == 0) adapter.showShimmer(8)
            launch(block = HistoryFetchCoroutine(this))
        }
    }

    companion object {
        const val HISTORY_LIMIT = 150
    }

    override val title: String?
        get() = getApplication<Application>().getString(R.string.history_section)

    override fun getVHFactoryForAdapter(): IViewHolderFactory = HistoryTimelineViewHolderFactory(advertVisibilityScrollListener)

    override fun onDocument(docs: List<Document>): List<WrapContent<*>> {

        var isNotFirst = false

        // Take 2 shown rows and docs [a, b]. The button is added and the offset becomes 3, so a
        // gets 3 and b gets 4, while the button itself gets 0.
        var timeLineLateIndex = dataLiveData.value?.filter { it.content !is ShimmerLayoutModel }?.size ?: 0

        // An empty docs list leaves this list empty, so no delete button appears without history.
        val list = mutableListOf<WrapContent<*>>()

        // The delete-history button goes before the first document and shifts the indexes after it
        docs.forEachIndexed { index, document ->
            if(!isNotFirst) {
                isNotFirst = true
                timeLineLateIndex += 1
                list.add(WrapContent(HistoryDelete(this), R.layout.button_history_delete, 0))
            }
            list.add(WrapContent(document, getLayout(document), index + timeLineLateIndex))
        }
        return list
    }

    override fun onDocumentResult(docs: List<Document>) {
        val list = onDocument(docs)
        // The diff has to run before dataLiveData is replaced, since it reads the old list.
        val diff = DiffUtil.calculateDiff(HistoryDiffCallback(dataLiveData.value, list))
        dataLiveData.value = list.toMutableList()
        diff.dispatchUpdatesTo(adapter)
    }

    override fun onResult(value: List<ITimeline>) {
        value.firstOrNull()?.let {
            timeline.value = it
            onDocumentResult(it.documents)
        }
    }

    inner class HistoryDiffCallback(val oldList: List<WrapContent<*>>?, val newList: List<WrapContent<*>>?): DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList?.size ?: 0

        override fun getNewListSize(): Int = newList?.size ?: 0

        /**
         * Every changed row gets this payload, which lets the adapter bind with it instead of
         * doing a full rebind.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = PayloadModel(2)

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows whose content is not IDownloadable give a null uid and so match each other.
            return (oldList?.get(oldItemPosition)?.content as? IDownloadable)?.uid == (newList?.get(newItemPosition)?.content as? IDownloadable)?.uid
        }

        /**
         * This is always false, so every matched row is reported as changed and rebound with the
         * payload on each result.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = false

    }
}
