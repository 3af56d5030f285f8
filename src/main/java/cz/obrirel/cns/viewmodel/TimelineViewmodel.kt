/*
 * Keeps a timeline's documents as wrapped rows for a RecyclerView adapter and pushes each change
 * to it through DiffUtil. fetch either reads a stored timeline on IO or defers to the paging base
 * class; either way results reach onResult on the main thread. onResult stores the first timeline
 * or appends its documents, caches fresh network results, then onDocumentResult wraps the new
 * documents and merges them into dataLiveData. refresh sets isRefreshing so the next result
 * replaces the rows instead of appending.
 */
package cz.obrirel.cns.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.recycler.adapter.TimelineAdapter
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.common.viewmodel.WrapContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Viewmodel for timeline.
 */
abstract class TimelineViewmodel(
    app: Application,
    val timelineId: String,
    position: Int
) : PagingViewModel<ITimeline>(app, position), IWrappableViewmodel, ITimelineViewmodel {
    /**
     * When true, onResult never writes network results to the offline store.
     */
    open var disableCache = false
    /**
     * Read by fetch and onResult before onDocumentResult clears it, so only one result after
     * refresh is treated as a replacement.
     */
    var isRefreshing = false
    val timeline = MutableLiveData<ITimeline?>()
    val dataLiveData = MutableLiveData<MutableList<WrapContent<*>>>(ArrayList())
    /**
     * Scratch list for building the merged rows; it is emptied at the end of every
     * onDocumentResult.
     */
    var tmpNewData: MutableList<WrapContent<*>> = ArrayList()
    /**
     * Built on first use, normally the first dispatchUpdatesTo call.
     */
    val adapter: TimelineAdapter by lazy { getTimelineAdapter() }
    abstract fun getTimelineAdapter(): TimelineAdapter
    override fun onDocumentResult(docs: List<Document>) {
        onDocumentResult(docs, dataLiveData.value)
    }

    override val data: List<WrapContent<*>>
        get() = dataLiveData.value?.toList() ?: emptyList()

    /**
     * Puts the current rows ahead of the new ones unless refreshing. Example: with 3 rows and 2
     * new wrapped documents, the result has 5 rows, the new ones at indexes 3 and 4. The diff is
     * computed against oldDocs, so callers passing another list get updates relative to that list.
     */
    override fun onDocumentResult(docs: List<Document>, oldDocs: List<WrapContent<*>>?) {
        tmpNewData.addAll(onDocument(docs))
        if (isRefreshing) {
            isRefreshing = false
        } else {
            val data = dataLiveData.value
            tmpNewData.addAll(0, data ?: ArrayList())
        }
        val diffUtilResult = DiffUtil.calculateDiff(getDiffUtilCallback(oldDocs, tmpNewData))
        // Updates go to the adapter before the LiveData changes, so observers see rows the adapter
        // already holds.
        diffUtilResult.dispatchUpdatesTo(adapter)
        // Copied because tmpNewData is cleared on the next line.
        dataLiveData.value = ArrayList(tmpNewData)
        tmpNewData.clear()
    }

    abstract fun getDiffUtilCallback(oldList: List<WrapContent<*>>?, newList: List<WrapContent<*>>?): DiffUtil.Callback
    abstract fun onDocument(docs: List<Document>): List<WrapContent<*>>
    abstract fun getVHFactoryForAdapter(): IViewHolderFactory

    /**
     * Linear scan returning the bindingPosition of the first Document row with this uid, or -1
     * when no row matches or there is no data.
     */
    override fun getDocumentPosition(uid: Int): Int {
        dataLiveData.value?.forEach {
            val document = it.content
            if (document is Document && document.uid == uid)
                return it.bindingPosition
        }
        return -1
    }

    @Suppress("UNCHECKED_CAST")
    override val documents: List<WrapContent<Document>>?
        get() {
            // Builds a new list each call, never null; rows whose content is not a Document are
            // skipped.
            val docContents = ArrayList<WrapContent<Document>>()
            dataLiveData.value?.forEach { if (it.content is Document) docContents.add(it as WrapContent<Document>) }

            return docContents
        }

    // The observable data is always the timeline; assigned values are ignored.
    override var observableLD: MutableLiveData<*>
        get() = timeline
        set(value) {}

    /**
     * Only the first timeline is used, and an empty list is ignored.
     */
    override fun onResult(value: List<ITimeline>) {
        val timeline = value.firstOrNull()
        timeline ?: return

        // While request is null, as it is right after refresh, only cached timelines are accepted.
        if (request == null && !timeline.fromCache) return

        // A first or refreshed result replaces the stored timeline and, if fresh, online and
        // caching is enabled, is saved with the request's raw JSON.
        if (this.timeline.value == null || isRefreshing) {
            this.timeline.value = timeline
            if (!disableCache && !timeline.fromCache && CommonUtil.isNetworkAvailable(getApplication<Application>()))
                OfflineManager.getInstance(getApplication<Application>()).cacheTimeline(timelineId, timeline.title ?: "", request?.rawJson ?: JSONObject())
        } else {
            // Later pages are appended to the existing timeline object, and reassigning it makes
            // the LiveData notify observers again.
            this.timeline.value?.documents?.addAll(timeline.documents)
            this.timeline.value = this.timeline.value
        }
        // Only this page's documents are passed on, since onDocumentResult prepends the existing
        // rows.
        onDocumentResult(timeline.documents)
    }

    /**
     * Called on the IO dispatcher from fetch; null means nothing is stored for timelineId.
     */
    open suspend fun readTimelineFromDatabase(): ITimeline? {
        return OfflineManager.getInstance(getApplication<Application>()).getTimeline(timelineId)
    }

    /**
     * Loads nothing by itself; the next fetch sees isRefreshing and treats itself as an initial
     * load.
     */
    open fun refresh() {
        isRefreshing = true
        request = null
    }

    /**
     * An initial load with no network or forceOffline reads the stored timeline on IO and delivers
     * it on Main, falling back to the base fetch if none is stored. Any other call goes straight
     * to the base fetch.
     */
    override fun fetch(listener: IErrorHandler?, tabPosition: Int, forceOffline: Boolean) {
        val initialLoad = timeline.value == null || isRefreshing
        if (initialLoad && (!CommonUtil.isNetworkAvailable(getApplication<Application>()) || forceOffline)) {
            // offline: load the stored timeline, fall back to a regular fetch
            launch(Dispatchers.IO + Job()) {
                val cachedTimeline = readTimelineFromDatabase()
                withContext(Dispatchers.Main) {
                    if (cachedTimeline != null) onResult(listOf(cachedTimeline))
                    else super.fetch(listener, tabPosition, forceOffline)
                }
            }
        } else if (!initialLoad || !forceOffline) {
            super.fetch(listener, tabPosition, forceOffline)
        }
    }
}
