/*
 * Base for paged discovery tabs that keeps the item list in LiveData and owns the adapter that
 * reads it. fetch starts a load through the paging base class, showing 10 placeholders on an empty
 * list or 4 when a page is being added. onResult hides the placeholders, appends the new page and
 * notifies only the inserted range. Subclasses supply the request.
 */
package cz.obrirel.seznamzpravy.discovery

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.common.viewmodel.WrapContent
import java.lang.ref.WeakReference

abstract class DiscoveryViewmodel<T>(
    app: Application,
    own: LifecycleOwner?,
    tabPosition: Int
) : PagingViewModel<WrapContent<T>>(app, tabPosition) {

    /**
     * When true, onResult assigns the list back to itself after appending, so LiveData observers
     * fire; addAll only changes the list in place.
     */
    var triggerObservers: Boolean = false

    init {
        // Kept weakly; the adapter reads it to hand a lifecycle owner to font-scalable holders.
        lifecycleOwner = WeakReference(own)
    }

    /*
    pozice shimmeru je vzdycky poslední
    pokud uťivatel začne listovat, a požádá o další obsah, přidá se item SHIMMER
     */
    val adapter: DiscoveryItemAdapter by lazy {
        DiscoveryItemAdapter(this)
    }

    var items = MutableLiveData<MutableList<WrapContent<*>>>(mutableListOf())

    /**
     * Open, so a tab can change how many placeholders appear.
     */
    open val INIT_SHIMMER_COUNT = 10
    open val PAGING_SHIMMER_COUNT = 4

    override fun fetch(listener: IErrorHandler?, tabPosition: Int, forceOffline: Boolean) {
        super.fetch(listener, tabPosition, forceOffline)
        // A null list counts as empty here.
        if (items.value?.size ?: 0 == 0) {
            adapter.showShimmer(INIT_SHIMMER_COUNT) // init shimmer
        } else if (items.value?.size ?: 0 > 0 && (items.value?.last()?.layout != adapter.shimmerContainer())) {
            adapter.showShimmer(PAGING_SHIMMER_COUNT) // paging shimmer
        }



    }


    override fun onResult(value: List<WrapContent<T>>) {

        // Placeholders are hidden on every result, including an empty one.
        adapter.hideShimmer()

        if (items.value == null) {
            // A null list is replaced outright and the whole adapter is refreshed.
            items.value = value.toMutableList()
            adapter.notifyDataSetChanged()
        } else {
            // Starts at the old end, e.g. 5 cached items and 3 new ones notify insertion from 5
            // for 3.
            val cachedSize = items.value?.size ?: 0
            items.value?.addAll(value)
            if (triggerObservers) {
                items.value = items.value
            }
            adapter.notifyItemRangeInserted(cachedSize, value.size)
        }

    }

    // vytvor request
    abstract override fun createRequest(): BaseRequest<WrapContent<T>>?

}
