/*
 * Supplies default implementations that turn a request plus display settings into an Error and
 * record it in this handler's errors collection. createErrorObserver only builds and records the
 * Error and returns it, while observeForError also registers it on the request for both HTTP and
 * network failures.
 */
package cz.obrirel.cns.error

import androidx.lifecycle.LiveData
import cz.obrirel.common.error.Error
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.request.BaseRequest

interface IBasicErrorHandler : IErrorHandler {
    override fun createErrorObserver(
        req: BaseRequest<*>,
        severity: Int,
        warningText: Int,
        errCallback: ((it: ErrorModel) -> Unit),
        retryAction: (() -> Unit)
    ): Error {
        // The Error holds this handler as its owner, and is added to errors but not attached to
        // the request, so the caller must wire it up itself.
        val e = Error(this, req, severity, warningText, errCallback, retryAction)
        errors.add(e)
        return e
    }

    override fun observeForError(
        req: BaseRequest<*>,
        severity: Int,
        warningText: Int,
        errCallback: ((it: ErrorModel) -> Unit),
        retryAction: (() -> Unit),
        homeTabOverride: Int?,
        showErrorObservable: LiveData<Boolean>?
        ) {
        // Unlike createErrorObserver, this passes the optional home tab override and show-error
        // observable, and returns nothing.
        val e = Error(
                this,
                req,
                severity,
                warningText,
                errCallback,
                retryAction,
                homeTabOverride,
                showErrorObservable
        )
        errors.add(e)
        // The same Error instance handles both HTTP and network failures of this request.
        req.setHttpErrorHandler(e)
        req.setNetworkErrorHandler(e)
    }
}
