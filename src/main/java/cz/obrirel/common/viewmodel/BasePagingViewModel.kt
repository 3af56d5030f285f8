/*
 * Runs one paged data fetch at a time for a tab. fetch takes the lock, lets the subclass prepare
 * its request and registers error observation with the handler. It then calls callRequest on the
 * IO dispatcher, collects the flow into a list and hands it to onResult on the main thread and
 * then to additionalDataWork. The lock field is state shared with onFetchUnlock, onChanged and
 * subclasses, which clear it.
 */
package cz.obrirel.common.viewmodel

import android.app.Application

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cz.obrirel.common.R
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.util.ExperimentalKmmApi

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ExperimentalKmmApi
abstract class BasePagingViewModel<T>(app: Application, var tabPosition: Int) : BaseViewmodel(app), Observer<Boolean>,
    IPagingViewModel {
    var lock = false
    /**
     * Held weakly so the view model does not keep the error handler alive; every fetch call
     * replaces it.
     */
    var listener: WeakReference<IErrorHandler?>? = null
    /**
     * Severity passed for errors before didLoadNext is set; once a next page has been requested,
     * secondaryErrorSeverity is passed instead.
     */
    open var baseErrorSeverity = 2
    open var secondaryErrorSeverity = 1
    var error = MutableLiveData<ErrorModel>()

    open suspend fun collectResult(resultFlow: Flow<T>, resultData: MutableList<T>) {
        // Appends every emitted item in emission order and returns when the flow completes.
        resultFlow.collect { resultData.add(it) }
    }

    @ExperimentalKmmApi
    abstract fun initRequest()
    abstract fun onResult(value: List<T>)
    @ExperimentalKmmApi
    abstract fun updateRequest()

    @ExperimentalKmmApi
    abstract fun observeRequestForError(
        severity: Int = 2,
        @StringRes warningText: Int = R.string.error_warning_default,
        errCallback: ((ErrorModel) -> Unit) = {},
        retryAction: (() -> Unit),
        homeTabOverride: Int? = null,
        showErrorObservable: LiveData<Boolean>? = null
    )
    @ExperimentalKmmApi
    abstract suspend fun callRequest(): Flow<T>?

    var didLoadNext = false
    open fun fetch(listener: IErrorHandler?, forceOffline: Boolean = false) {
        fetch(listener, tabPosition, forceOffline)
    }

    open fun onFetchUnlock() {
        lock = false
    }

    /**
     * The observed Boolean is written straight into the lock, so a false value lets the next fetch
     * through.
     */
    override fun onChanged(t: Boolean) {
        lock = t
    }

    fun setErrorHandlingListener(listener: IErrorHandler) {
        this.listener = WeakReference(listener)
    }

    open suspend fun additionalDataWork(value: List<T>) {
        //nothing by default
    }

    open fun fetch(listener: IErrorHandler?, tabPosition: Int, forceOffline: Boolean = false) {
        this.listener = WeakReference(listener)
        // Only one fetch runs at a time. The lock stays set until the list's onResult,
        // onFetchUnlock or onChanged(false) clears it.
        if (lock) return
        lock = true
        updateRequest()
        // updateRequest runs before initRequest, so in PagingViewModel the first fetch has no
        // request to update yet and only later fetches update the existing one.
        initRequest()

        // Posts null only when an error is present, so observers drop the previous error while the
        // new request runs.
        if (error.value != null) error.postValue(null)
        if (!didLoadNext) {
            // errCallback clears the lock so that the fetch made by retryAction is not dropped by
            // the lock check above.
            observeRequestForError(baseErrorSeverity, R.string.error_warning_default, retryAction = { fetch(listener, tabPosition) }, errCallback = { onFetchUnlock() }, homeTabOverride = tabPosition )
        } else {
            observeRequestForError(secondaryErrorSeverity, R.string.error_warning_default, retryAction = { fetch(listener, tabPosition) }, errCallback = { onFetchUnlock() }, homeTabOverride = tabPosition )
        }

        launch {
            // Only the request call runs on the IO dispatcher; collecting the flow and
            // additionalDataWork run in this scope's Default dispatcher.
            withContext(Dispatchers.IO) {
                callRequest()
            }?.let { flowResult ->
                val resultData = mutableListOf<T>()

                collectResult(flowResult, resultData)

                // An empty result skips onResult, but additionalDataWork below still runs with the
                // empty list; neither runs when callRequest returns null.
                if (resultData.isNotEmpty()) {
                    withContext((Dispatchers.Main)) {
                        onResult(resultData)
                    }
                }
                additionalDataWork(resultData)
            }

        }
    }
}
