/*
 * Keeps the state of a suspended ByteBufferChannel.e0 call; resuming stores the value in result
 * and calls e0 again with 0 and this object.
 */
package unnamed

import io.ktor.utils.io.ByteBufferChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation state for the suspending ByteBufferChannel.e0 call. */
class ByteBufferChannelReadContinuation(
    val channel: ByteBufferChannel,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var channelRef: ByteBufferChannel? = null
    var result: Any? = null
    var offset: Int = 0
    var suspendFlags: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets just the sign bit, keeping any lower bits as they were.
        this.suspendFlags = this.suspendFlags or Int.MIN_VALUE
        return channel.e0(0, this as Continuation<in Nothing>)
    }
}
