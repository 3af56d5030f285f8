/*
 * Turns HTTP and network failure callbacks into one report: both forward the configured severity
 * and warning text to notifyManager, and differ only in the last argument, 1 for HTTP and 0 for
 * network. The handler and the request are held only weakly.
 */
package cz.obrirel.common.error

import androidx.lifecycle.LiveData

import cz.obrirel.common.R
import cz.obrirel.common.request.BaseRequest

import java.lang.ref.WeakReference

open class Error(
        ctx: IErrorHandler,
        request: BaseRequest<*>,
        val severity: Int = 2,
        override val warningText: Int = R.string.error_warning_default,
        override val errCallback: (ErrorModel) -> Unit = {},
        override val retryAction: () -> Unit,
        override val homeTabOverride: Int? = null,
        override val showErrorObservable: LiveData<Boolean>? = null
): IHttpErrorListener, INetworkErrorListener, IError {

    override val errorHandler: WeakReference<IErrorHandler> = WeakReference(ctx)
    val request: WeakReference<BaseRequest<*>> = WeakReference(request)

    override fun httpError(message: String, status: Int) {
        notifyManager(severity, warningText, 1)
    }

    override fun networkError() {
        notifyManager(severity, warningText, 0)
    }

}
