/*
 * Callback contract for GraphQL failures: a not-found case, or a general error with a status.
 */
package cz.obrirel.common.error

interface IGraphQLErrorListener {
    fun notFoundError(message: String)
    fun generalError(message: String, status: Int)
}
