/*
 * Ties the paging fetch to one BaseRequest. createRequest builds the request on the first fetch
 * and it is reused afterwards. Its call supplies the result flow, and error observation goes to
 * the current error handler. onLoadNext starts the next fetch only for an IPagingRequest that
 * reports more pages.
 */
package cz.obrirel.common.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData

import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.request.IPagingRequest

import kotlinx.coroutines.flow.Flow

abstract class PagingViewModel<T>(app: Application, tabPosition: Int) : BasePagingViewModel<T>(app, tabPosition) {
    var request: BaseRequest<T>? = null

    override suspend fun callRequest(): Flow<T>?{
        return request?.call()
    }

    abstract fun createRequest(): BaseRequest<T>?
    override fun initRequest() {
        if (request == null) request = createRequest()
    }

    open fun updateRequest(request: BaseRequest<T>) {
        //by default do nothing
    }

    override fun updateRequest() {
        request?.let { updateRequest(it) }
    }

    override fun observeRequestForError(
        severity: Int,
        warningText: Int,
        errCallback: (ErrorModel) -> Unit,
        retryAction: () -> Unit,
        homeTabOverride: Int?,
        showErrorObservable: LiveData<Boolean>?
    ) {
        request?.let {
            // Nothing is observed when no request exists or the weakly held handler is gone.
            listener?.get()?.observeForError(it, severity, warningText, errCallback, retryAction, homeTabOverride, showErrorObservable)
        }
    }

    override fun onLoadNext() {
        (request as? IPagingRequest)?.let {
            // Set before the hasNext check, so later fetches use the secondary error severity even
            // when no further page was loaded.
            didLoadNext = true
            if (it.hasNext) {
                listener?.get()?.let { fetch(it) }
            }
        }
    }
}
