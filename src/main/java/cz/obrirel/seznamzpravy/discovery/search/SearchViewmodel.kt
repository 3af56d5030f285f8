package cz.obrirel.seznamzpravy.discovery.search

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.cns.viewmodel.IWrappableViewmodel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.request.ZpravySearchRequest

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel for search section. Holds list of [WrapContent] items and handles fetching of new items.
 */
class SearchViewmodel(app: Application, own: LifecycleOwner?, q: String?) : PagingViewModel<WrapContent<*>>(
    app,
    SEARCH_SECTION_POS
) , IWrappableViewmodel, ITimelineViewmodel {

    companion object {
        const val SEARCH_SECTION_POS = 23
    }

    var triggerObservers: Boolean = false
    /**
     * Job for new fetching. If we start second fetch this need to be cancelled.
     */
    private var fetchJob: Job? = null
    var limit = 20
    var query: String? = null

    val adapter by lazy {
        SearchAdapter(this)
    }

    init {
        q?.let { query = it }
        lifecycleOwner = WeakReference(own)
    }

    /**
     * Contains search result. The instance may be replaced by [clearDocs], so always ask for data instead referencing.
     */
    var docs: MutableLiveData<MutableList<WrapContent<*>>> = MutableLiveData()

    override fun onDocumentResult(docs: List<Document>, oldDocs: List<WrapContent<*>>?) {
        // not implemented
    }

    override fun onDocumentResult(docs: List<Document>) = onDocumentResult(docs, this.docs.value)

    /**
     * With triggerObservers, a new LiveData replaces the old one, so observers of the old instance
     * get nothing more. Otherwise the list is emptied in place and no observer is notified.
     */
    fun clearDocs() {
         if(triggerObservers)
         {
             docs = MutableLiveData()
         }
        else
        this.docs.value?.clear()
    }

    /**
     * The request is built once and then reused. Query must be non-null here, or the !! throws.
     */
    override fun createRequest(): BaseRequest<WrapContent<*>> {
        if (request == null) {
            request = ZpravySearchRequest(getApplication(), query!!, limit)
        }

        return request!!
    }

    override fun fetch(listener: IErrorHandler?, forceOffline: Boolean) {
        this.listener = WeakReference(listener)

        // The lock stops a second fetch from starting while one is running. fetchNewQuery releases
        // it after cancelling the running job.
        if (!lock) {
            // show a shimmer after the last item unless one is already there
            if (docs.value?.size ?: 0 > 0) {
                val lastItem = (docs.value?.lastOrNull() as? WrapContent<*>)
                if (lastItem?.content !is ShimmerLayoutModel) {
                    adapter.showShimmer(4)
                }
            }
            this.lock = true
            this.fetchJob = launch { prepareFetching() }
        }
    }

    /**
     * Collects the results of the current request and shows them on the main thread, then
     * releases the lock so the next page can be fetched.
     */
    private suspend fun prepareFetching() {
        val result = mutableListOf<WrapContent<*>>()
        withContext(Dispatchers.IO) { callRequest() }?.let { collectResult(it, result) }
        withContext(Dispatchers.Main) { onResult(result) }
        onFetchUnlock()
    }

    /**
     * Every time, when new search is added, last one should be canceled. Then we set lock to false, because old request isn't done yet, so new request can't be proceeded.
     */
    fun fetchNewQuery(listener: IErrorHandler) {
        this.fetchJob?.let {
            // The lock is released only when a running job was cancelled. A finished job leaves
            // the lock as it is.
            if (it.isActive) {
                it.cancel()
                this.lock = false
            }
        }
        this.fetch(listener)
    }

    /**
     * Get current list of docs.
     */
    override val data: List<WrapContent<*>> get() = docs.value?.toList() ?: emptyList()

    /**
     * Returns position of the document with given uid, or -1 when it is not in the list.
     */
    override fun getDocumentPosition(uid: Int): Int {
        this.docs.value?.forEachIndexed { i, item ->
            if ((item.content as? Document)?.uid == uid) return i
        }
        return -1
    }

    /**
     * Items that are not documents, such as shimmers, are skipped. The result is never null, only
     * empty.
     */
    override val documents: List<WrapContent<Document>>? get() {
        val docs = mutableListOf<WrapContent<Document>>()
        this.docs.value?.forEach { item ->
            @Suppress("UNCHECKED_CAST")
            if (item.content is Document) docs.add(item as WrapContent<Document>)
        }
        return docs
    }

    override val id: String? get() = getApplication<Application>().getString(R.string.search_timeline_id)

    override fun getLifecycleOwner(): LifecycleOwner? = lifecycleOwner.get()

    override var observableLD: MutableLiveData<*>
        get() = docs
        set(t) {
        }

    override val sectionId: String? get() = null

    override val title: String? get() = getApplication<Application>().getString(R.string.search_section)

    override fun onResult(value: List<WrapContent<*>>) {
        adapter.hideShimmer()
        if (this.docs.value == null) {
            this.docs.value = value.toMutableList()
            adapter.notifyDataSetChanged()
        } else {
            // startPos is the old size, so the new items are reported as inserted from there. With 20
            // items and 10 new ones, positions 20..29 are reported.
            val startPos = this.docs.value?.size ?: 0
            this.docs.value?.addAll(value)
            // Reassigning the same list makes LiveData dispatch to observers. Without this flag
            // the list grows without any observer callback.
            if(triggerObservers)
            docs.value = docs.value
            adapter.notifyItemRangeInserted(startPos, value.size)
        }
    }

    override fun updateRequest(request: BaseRequest<WrapContent<*>>) {
        // Without a query the current request is kept. Otherwise it is replaced with one for the
        // same query and limit.
        query ?: return
        this.request = ZpravySearchRequest(getApplication(), query!!, limit)
    }
}
