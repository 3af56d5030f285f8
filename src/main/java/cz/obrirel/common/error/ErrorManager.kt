/*
 * Tracks at most one error per tab for an activity and decides when to show, hide or retry it.
 * onError records each incoming error, merging it with any error already stored for that tab, and
 * hands it to showError, which queues an ErrorDisplayRunnable on the UI thread. As a listener of
 * its own ConnectivityManager, it hides all error containers when the network returns and retries
 * the no-network errors. resolveError and onTabChanged keep what is visible in line with the
 * current tab.
 */
package cz.obrirel.common.error

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import cz.obrirel.common.R
import cz.obrirel.common.util.CommonUtil

import java.lang.ref.WeakReference

import unnamed.ErrorDisplayRunnable

class ErrorManager(activity: Activity, errorHandler: IErrorCallbacks,
                            errorFactory: IErrorFactory): ConnectivityManager.IConnectivityManager {
    private val activityRef = WeakReference(activity)
    internal val errorCallbacksRef = WeakReference(errorHandler)
    internal val errorFactoryRef = WeakReference(errorFactory)

    private val activeErrors = HashMap<Int, ErrorModel>()
    fun getActiveErrors(): Map<Int, ErrorModel> = activeErrors.toMap()

    val errorDialogContainers = HashMap<Int, ViewGroup?>()
    val errorScreenContainers = HashMap<Int, ViewGroup?>()

    val mConnectivityReceiver =
            ConnectivityManager(this)

    internal var currentTab: Int = 0


    fun showError(model: ErrorModel) {
        val activity = activityRef.get() ?: return
        when {
            // Severity 2 is queued with 0 and severity 1 with 1; an error of any other severity is
            // recorded by onError, but nothing is displayed.
            model.severity == 2 -> {
                activity.runOnUiThread(ErrorDisplayRunnable(0, this,
                        model))
            }
            model.severity == 1 -> {
                activity.runOnUiThread(ErrorDisplayRunnable(1, this,
                        model))
            }
        }
    }

    override fun connectionEstablished() {
        errorScreenContainers.forEach {
            it.value?.visibility = View.GONE
        }
        errorDialogContainers.forEach {
            it.value?.visibility = View.GONE
        }
        errorCallbacksRef.get()?.connectionEstablished()

        // retry the errors caused by a missing network
        activeErrors.values.filter { it.type == 0 }
                .forEach {
                    // Clearing the tab before retrying means a repeated failure is stored fresh
                    // instead of merged; because filter made a copy, removing from activeErrors
                    // inside this loop is allowed.
                    resolveError(it.tab)
                    it.retryAction.invoke()
                }
    }
    override fun connectionLost() {
        errorCallbacksRef.get()?.connectionLost()
    }

    override val contextRef: WeakReference<Context>
        get() = WeakReference(activityRef.get())

    fun onError(error: ErrorModel) {
        val activity = activityRef.get() ?: return
        // A type 1 error seen while offline becomes type 0 and passes through again, so it takes
        // the no-network text and is retried by connectionEstablished.
        if (error.type == 1
                && !CommonUtil.isNetworkAvailable(activity)) {
            error.type = 0
            onError(error)
            return
        } else if(error.type == 0) {
            error.warningTextId = R.string.error_no_network
        }
        activeErrors[error.tab]?.let {
            val mergedError = ErrorModel.mergeErrors(it, error)
            activeErrors[error.tab] = mergedError
        } ?: run {
            activeErrors[error.tab] = error
        }
        showError(error)
    }

    fun onTabChanged(newTab: Int) {
        currentTab = newTab
        val model = activeErrors[newTab]
        // Only errors of severity 2 or more are shown again on switching tabs; otherwise the error
        // screen is hidden through the callbacks.
        if (model != null && model.severity >= 2) {
            showError(model)
        } else {
            errorCallbacksRef.get()?.onErrorScreenHide()
        }
    }

    fun resolveError(tab: Int) {
        if(currentTab == tab) {
            errorScreenContainers[tab]?.visibility = View.GONE
            errorDialogContainers[tab]?.visibility = View.GONE
            errorCallbacksRef.get()?.onErrorScreenHide()
        }
        activeErrors.remove(tab)
        errorDialogContainers.remove(tab)
        errorScreenContainers.remove(tab)
    }


    interface IErrorCallbacks {
        fun connectionEstablished()
        fun connectionLost()
        fun onErrorScreenShow()
        fun onErrorScreenHide()
        fun getErrorDialogContainer(position: Int): ViewGroup?
        fun getErrorScreenContainer(position: Int): ViewGroup?
    }
}
