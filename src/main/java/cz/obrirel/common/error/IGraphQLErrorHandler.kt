/*
 * Extends the error-handler contract for GraphQL requests: each registration builds a
 * GraphQLError, adds it to the shared errors collection, and can wire it into the request as its
 * HTTP, network and GraphQL error handler.
 */
package cz.obrirel.common.error

import androidx.lifecycle.LiveData
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.request.GraphQLBaseRequest

interface IGraphQLErrorHandler : IErrorHandler {

    /**
     * The req passed in must be a GraphQLBaseRequest, because the last step casts it to one.
     */
    override fun observeForError(
        req: BaseRequest<*>,
        severity: Int,
        warningText: Int,
        errCallback: (ErrorModel) -> Unit,
        retryAction: () -> Unit,
        homeTabOverride: Int?,
        showErrorObservable: LiveData<Boolean>?
    ) {
        val error = GraphQLError(this, req, severity, warningText, errCallback, retryAction, homeTabOverride, showErrorObservable)
        errors.add(error)
        req.setHttpErrorHandler(error)
        req.setNetworkErrorHandler(error)
        (req as GraphQLBaseRequest<*>).setGraphQLErrorHandler(error)
    }

    /**
     * Only registers the error and returns it; attaching it to a request is left to the caller.
     */
    override fun createErrorObserver(
        req: BaseRequest<*>,
        severity: Int,
        warningText: Int,
        errCallback: (ErrorModel) -> Unit,
        retryAction: () -> Unit
    ): GraphQLError {
        val error = GraphQLError(this, req, severity, warningText, errCallback, retryAction)
        errors.add(error)
        return error
    }
}
