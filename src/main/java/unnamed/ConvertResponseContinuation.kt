package unnamed

import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.Url
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resume state for the content negotiation response conversion; only the request URL is kept
 * across suspension.
 */
class ConvertResponseContinuation(
    val negotiation: ContentNegotiation,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var url: Url? = null
    // Non-null Result field keeps the raw resume value that the resumed function unwraps itself.
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit makes convertResponse treat this as a resumption and ignore its null
        // arguments.
        label = label or Int.MIN_VALUE
        return negotiation.convertResponse(null, null, null, null, null, this)
    }
}
