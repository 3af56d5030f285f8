/*
 * Routes network, HTTP, not-found and general GraphQL errors into one onAnyError hook.
 * Implementers then override a single method, but the messages and statuses are dropped on the
 * way.
 */
package cz.obrirel.common.error

interface IUniversalErrorListener : IHttpErrorListener, INetworkErrorListener, IGraphQLErrorListener {

    override fun networkError() {
        onAnyError()
    }

    override fun notFoundError(message: String) {
        onAnyError()
    }

    override fun httpError(message: String, status: Int) {
        onAnyError()
    }

    override fun generalError(message: String, status: Int) {
        onAnyError()
    }

    fun onAnyError() {}
}
