/*
 * Suspends until the given request finishes executing, and returns its result.
 */
package unnamed

import cz.obrirel.common.request.BaseRequest

internal class BaseRequestContinuation(private val request: BaseRequest) {
    suspend fun execute() = BaseRequest.executeRequest(this.request)
}
