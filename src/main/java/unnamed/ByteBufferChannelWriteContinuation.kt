/*
 * Keeps the state of a suspended ByteBufferChannel.w call, including a ByteBuffer slot; resuming
 * saves the value in savedResult and calls w again with null, 0 and this object.
 */
package unnamed

import io.ktor.utils.io.ByteBufferChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import java.nio.ByteBuffer

/** Continuation state for the suspending ByteBufferChannel.w call. */
class ByteBufferChannelWriteContinuation(
    val channel: ByteBufferChannel,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var channelRef: ByteBufferChannel? = null
    var buffer: ByteBuffer? = null
    var savedResult: Any? = null
    var savedCount: Int = 0
    var suspendFlags: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.savedResult = result
        // Only the sign bit is set; lower bits of suspendFlags stay unchanged.
        this.suspendFlags = this.suspendFlags or Int.MIN_VALUE
        return channel.w(null, 0, this as Continuation<in Nothing>)
    }
}
