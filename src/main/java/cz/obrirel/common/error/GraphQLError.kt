/*
 * Turns GraphQL request failures into error reports for the error manager. Both listener callbacks
 * forward the severity and warning text given at construction, and always tag the error as
 * GENERAL.
 */
package cz.obrirel.common.error

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import cz.obrirel.common.R
import cz.obrirel.common.error.ErrorModel.Companion.ERROR_SCREEN
import cz.obrirel.common.error.ErrorModel.Companion.ErrorSeverity
import cz.obrirel.common.error.ErrorModel.Companion.GENERAL
import cz.obrirel.common.request.BaseRequest

class GraphQLError(
    ctx: IErrorHandler, req: BaseRequest<*>,
    @ErrorSeverity severity: Int = ERROR_SCREEN,
    @StringRes warningText: Int = R.string.error_warning_default,
    errCallback: (errModel: ErrorModel) -> Unit = {},
    retryAction: () -> Unit,
    homeTabOverride: Int? = null,
    showErrorObservable: LiveData<Boolean>? = null
) : Error(ctx, req, severity, warningText, errCallback, retryAction, homeTabOverride, showErrorObservable),
    IGraphQLErrorListener {
    // Message and status are not used, so every GraphQL failure reaches the manager the same way
    // and is never typed as NETWORK.
    override fun generalError(message: String, status: Int) {
        notifyManager(severity, warningText, GENERAL)
    }

    override fun notFoundError(message: String) {
        notifyManager(
            severity,
            warningText,
            GENERAL
        )
    }
}
