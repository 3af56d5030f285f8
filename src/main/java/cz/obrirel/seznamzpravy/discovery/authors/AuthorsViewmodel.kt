/*
 * Loads authors for the discovery screen. createRequest lazily builds one NOTOP-filtered request
 * and keeps returning it, while fetch shows shimmer placeholders and, when the lock is free,
 * launches FetchAuthorsCoroutine with a separate TOP-filtered request. fetch sets the lock itself,
 * so calls made while it is held only adjust the shimmer.
 */
package cz.obrirel.seznamzpravy.discovery.authors

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import cz.obrirel.cns.model.Author
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.discovery.DiscoveryViewmodel
import cz.obrirel.seznamzpravy.request.ZpravyAuthorsRequest
import kotlinx.coroutines.launch
import unnamed.FetchAuthorsCoroutine

class AuthorsViewmodel(app: Application, own: LifecycleOwner?): DiscoveryViewmodel<Author>(app, own, 2) {

    override fun createRequest(): BaseRequest<WrapContent<Author>>? {
        // The request is cached in the inherited field, so repeated calls return the same object.
        if(request == null) {
            val authorsRequest = ZpravyAuthorsRequest(getApplication<Application>())
            authorsRequest.topFilter = ZpravyAuthorsRequest.TOP_FILTER_ENUM.NOTOP
            request = authorsRequest
        }
        return request
    }

    fun fetch(listener: IErrorHandler?, tabPosition: Int) {
        // A null or empty list gets the initial shimmer count. A non-empty list gets the paging
        // count only when its last item is not already the shimmer container, so repeated calls do
        // not stack shimmer rows.
        if(items.value?.size ?: 0 == 0) {
            adapter.showShimmer(INIT_SHIMMER_COUNT)
        } else if(items.value?.size ?: 0 > 0 &&
            (items.value?.last()?.layout != adapter.shimmerContainer())) {
            adapter.showShimmer(PAGING_SHIMMER_COUNT)
        }

        // The check and the set happen on the calling thread before the coroutine starts.
        if(!lock) {
            lock = true
            val authorsAllRequest = ZpravyAuthorsRequest(getApplication<Application>(), 100)
            authorsAllRequest.topFilter = ZpravyAuthorsRequest.TOP_FILTER_ENUM.TOP
            launch(block = FetchAuthorsCoroutine(authorsAllRequest, this@AuthorsViewmodel, listener, tabPosition))
        }
    }
}
