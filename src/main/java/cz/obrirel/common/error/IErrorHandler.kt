package cz.obrirel.common.error

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cz.obrirel.common.R
import cz.obrirel.common.error.ErrorModel.Companion.ERROR_SCREEN
import cz.obrirel.common.error.ErrorModel.Companion.ErrorSeverity
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.util.CommonUtil
import java.util.ArrayList

/**
 * Hosts error observers for a screen and reacts to its lifecycle.
 */
interface IErrorHandler : LifecycleEventObserver, ErrorManager.IErrorCallbacks {
    val homeTab: Int
    /**
     * Manager for any error resolving
     */
    val errorManager: ErrorManager

    /**
     * List of error observers
     */
    val errors: ArrayList<IError>

    /**
     * Reference to current LifecycleOwner that can be used by error observers
     */
    var errorLifecycleOwner: LifecycleOwner?

    /**
     * Add listener that handles [Lifecycle.Event.ON_CREATE] and [Lifecycle.Event.ON_DESTROY] of generic [LifecycleOwner] (e.g. Fragment or Activity)
     */
    fun init(lifecycle: Lifecycle) {
        // The handler has to be registered so that ON_CREATE stores the owner before observers use
        // it.
        lifecycle.addObserver(this)
        // The connectivity receiver follows the same lifecycle as the handler.
        lifecycle.addObserver(errorManager.mConnectivityReceiver)
    }

    fun observeForError(
        req: BaseRequest<*>,
        @ErrorSeverity severity: Int = ERROR_SCREEN,
        @StringRes warningText: Int = R.string.error_warning_default,
        errCallback: (errModel: ErrorModel) -> Unit = {},
        retryAction: () -> Unit,
        homeTabOverride: Int? = null,
        showErrorObservable: LiveData<Boolean>? = null
    )

    /**
     * Creates an [Error] observer for the request
     */
    fun createErrorObserver(
        req: BaseRequest<*>,
        @ErrorSeverity severity: Int = ERROR_SCREEN,
        @StringRes warningText: Int = R.string.error_warning_default,
        errCallback: (errModel: ErrorModel) -> Unit = {},
        retryAction: () -> Unit
    ): Error

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // The owner is stored at ON_CREATE so that deferred errors can observe LiveData
            // against it.
            Lifecycle.Event.ON_CREATE -> onCreateLifecycle(source)
            // On destroy the errors of the home tab are resolved, not those of any overridden tab.
            Lifecycle.Event.ON_DESTROY -> onDestroyError()
            else -> Unit
        }
    }

    /**
     * Callbacks default to no-op so implementers only override the ones they need.
     */
    override fun onErrorScreenShow() {}

    override fun onErrorScreenHide() {}

    override fun connectionLost() {}

    override fun connectionEstablished() {}

    /**
     * Stores the owner for use by error observers
     */
    fun onCreateLifecycle(owner: LifecycleOwner?) {
        // The owner is not cleared on destroy, so it may outlive the lifecycle it came from.
        errorLifecycleOwner = owner
    }

    /**
     * Resolves the errors of the home tab
     */
    fun onDestroyError() {
        errorManager.resolveError(homeTab)
    }

    /**
     * A failed pull-to-refresh: the refresh indicator stops and the error is shown on the current
     * tab, as a dialog in the top container when [topError], else as an error screen; retrying runs
     * [retryCallback].
     */
    fun handlePtrServerErrors(
        ctx: Context,
        throwable: Throwable,
        ptr: SwipeRefreshLayout,
        @StringRes errorStringRes: Int,
        retryCallback: () -> Unit,
        topError: Boolean
    ) {
        ptr.isRefreshing = false
        val type = if (CommonUtil.isNetworkAvailable(ctx) && throwable !is java.io.IOException) ErrorModel.GENERAL else ErrorModel.NETWORK
        errorManager.onError(ErrorModel(homeTab, if (topError) ErrorModel.ERROR_DIALOG else ERROR_SCREEN, errorStringRes, type, retryCallback))
    }

    /**
     * Hides the error screen and dialog containers and drops the error of the current tab.
     */
    fun removeErrorScreen(errorScreenContainer: ViewGroup?, errorDialogContainer: ViewGroup?) {
        errorScreenContainer?.visibility = View.GONE
        errorDialogContainer?.visibility = View.GONE
        errorManager.resolveError(homeTab)
    }

    /**
     * Tab switches are forwarded so the manager can show the errors of the new tab.
     */
    fun onTabChange(newTab: Int) = errorManager.onTabChanged(newTab)
}
