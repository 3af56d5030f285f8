/*
 * Resumes a suspended read on a sequential byte channel: invokeSuspend stores the outcome and
 * flags the label. It then calls ByteChannelSequentialBase.G again with a zero count and this
 * object as continuation, and returns what that call returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import io.ktor.utils.io.ByteChannelSequentialBase
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ByteChannelReadContinuation2(
    @JvmField val channel: ByteChannelSequentialBase,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    @JvmField
    var savedChannel: ByteChannelSequentialBase? = null

    @JvmField
    var savedCount: Long = 0

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Marks the call as resumed
        label = label or Int.MIN_VALUE
        return ByteChannelSequentialBase.G(channel, 0L, this)
    }
}
