/*
 * Resumes a suspended ContentSource.load call: invokeSuspend stores the outcome, flags the label,
 * and calls load again with a null first argument and this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendCallContinuation(
    @JvmField val source: ContentSource,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Marks the call as resumed
        label = label or Int.MIN_VALUE
        return source.load(null, this)
    }
}
