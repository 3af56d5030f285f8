/*
 * Callback contract told the message and status when an HTTP request fails.
 */
package cz.obrirel.common.error

interface IHttpErrorListener {
    fun httpError(message: String, status: Int)
}
