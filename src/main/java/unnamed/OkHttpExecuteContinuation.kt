/*
 * Suspension frame for OkHttpEngine.execute that keeps the engine and the request data in fields
 * across suspensions.
 */
package unnamed

import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.request.HttpRequestData
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class OkHttpExecuteContinuation(
    val engine: OkHttpEngine,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var engineRef: OkHttpEngine? = null
    var requestData: HttpRequestData? = null
    // Non-null Result field keeps the raw resume value that the resumed function unwraps itself.
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets label's top bit to mark the frame as resumed, then re-enters execute with a null
        // request and this frame.
        label = label or Int.MIN_VALUE
        return engine.execute(null, this)
    }
}
