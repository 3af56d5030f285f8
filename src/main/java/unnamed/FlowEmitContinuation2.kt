/*
 * Keeps the suspended state of FlowEmitter.emit between suspension and resumption. invokeSuspend
 * records the result, sets the sign bit of label, and calls emit again with a null value and this
 * continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.Job

class FlowEmitContinuation2(
    private val `$this$emit`: FlowEmitter,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var `L$0`: FlowEmitter? = null
    var `L$1`: Any? = null
    var `L$2`: Job? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        // The Result is stored wrapped and not unwrapped with getOrThrow, so a failure is not
        // thrown here.
        this.result = `$result`
        this.label = label or Int.MIN_VALUE
        return `$this$emit`.emit(null, this)
    }
}
