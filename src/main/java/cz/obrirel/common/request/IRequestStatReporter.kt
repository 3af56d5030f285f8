/*
 * Receives a request name and its duration in milliseconds.
 */
package cz.obrirel.common.request

interface IRequestStatReporter {
    fun reportRequestTime(requestName: String, requestTime: Long)
}
