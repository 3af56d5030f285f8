/*
 * Keeps the state of a suspended FlowKt.count call and is built with no completion; each resume
 * stores the value, sets the sign bit of suspendFlags and calls count with null and itself.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowKt

/** Continuation state for the suspending FlowKt.count call. */
class FlowCountContinuation protected constructor() : ContinuationImpl(null) {

    var count: Ref.IntRef? = null
    var result: Any? = null
    var suspendFlags: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.suspendFlags = this.suspendFlags or Int.MIN_VALUE
        return FlowKt.count(null, this as Continuation<in Nothing>)
    }
}
