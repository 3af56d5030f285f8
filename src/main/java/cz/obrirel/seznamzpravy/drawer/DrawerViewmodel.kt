/*
 * Drives the drawer's section list. createRequest supplies one reused DrawerSectionsRequest, fetch
 * starts loading through the paging base class, and onResult receives each batch. The first
 * non-empty batch replaces the items and refreshes the whole adapter, while later batches are
 * appended with a range insert. Fresh batches loaded while the network is up are handed to
 * CacheSectionsLambda in a coroutine.
 */
package cz.obrirel.seznamzpravy.drawer

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection

import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import unnamed.CacheSectionsLambda

class DrawerViewmodel(app: Application, own: LifecycleOwner?) :
    PagingViewModel<WrapContent<ZpravySection>>(app, -1) {

    /**
     * Shared with DrawerAdapter, which is built with this view model. After the first batch,
     * onResult changes the list in place, so LiveData observers are notified only when the value
     * is replaced.
     */
    var items = MutableLiveData<MutableList<WrapContent<ZpravySection>>>(mutableListOf())
    /**
     * Created on the first read of adapter, not when the view model is constructed.
     */
    private val adapterHolder = lazy {
        DrawerAdapter(this)
    }
    val adapter: DrawerAdapter
        get() = adapterHolder.value


    override fun createRequest(): BaseRequest<WrapContent<ZpravySection>>? {
        // Built once and reused for later fetches, so the same request keeps collecting raw
        // sections across pages.
        if (request == null) {
            request = DrawerSectionsRequest(getApplication<Application>())
        }
        return request
    }

    override fun fetch(listener: IErrorHandler?, tabPosition: Int, forceOffline: Boolean) {
        // With a network and no forced offline mode, the fetch starts directly. Otherwise it runs
        // inside a coroutine launched on this view model.
        if (CommonUtil.isNetworkAvailable(getApplication<Application>()) && !forceOffline) {
            super.fetch(listener, tabPosition, forceOffline)
        } else {
            launch {
                super.fetch(listener, tabPosition, forceOffline)
            }
        }
    }

    override fun onResult(value: List<WrapContent<ZpravySection>>) {
        var shouldCache = false
        if (value.isNotEmpty()) {
            // The whole batch counts as cached or fresh according to its first item.
            val fromCache = value.first().content.fromCache
            if (items.value.isNullOrEmpty()) {
                items.value = value.toMutableList()
                adapter.notifyDataSetChanged()
                if (!fromCache) {
                    shouldCache = true
                }
            } else {
                // Starts at the old size, e.g. 5 existing items and 3 new gives range
                // start 5, count 3.
                val size = items.value?.size ?: 0
                items.value?.addAll(value)
                adapter.notifyItemRangeInserted(size, value.size)
            }

            // Only fresh results with a network connection are stored for offline use; the first
            // batch replaces the stored sections.
            if (!fromCache && CommonUtil.isNetworkAvailable(getApplication<Application>())) {
                launch {
                    // shouldCache is true only when this batch filled an empty list with fresh
                    // data.
                    CacheSectionsLambda(this@DrawerViewmodel, Ref.BooleanRef().also { it.element = shouldCache },
                        value.toMutableList()).invoke()
                }
            }
        }
    }
}
