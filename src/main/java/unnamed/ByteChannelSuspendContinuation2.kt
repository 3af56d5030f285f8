/*
 * Holds the suspended state of a write on a ByteChannelSequentialBase so that the write can
 * resume. invokeSuspend stores the resume value, sets the sign bit of label, and calls
 * ByteChannelSequentialBase.E again, passing the channel and this continuation.
 */
package unnamed

import io.ktor.utils.io.ByteChannelSequentialBase
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ByteChannelSuspendContinuation2(
    private val `$this$write`: ByteChannelSequentialBase,
    completion: Continuation<Any?>?
) :
    ContinuationImpl(completion) {
    var `L$0`: ByteChannelSequentialBase? = null
    var `L$1`: ByteBuffer? = null
    var `I$0`: Int = 0
    var `I$1`: Int = 0
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        // getOrThrow rethrows a failed resume at this point, so a failure never reaches E as a
        // stored value.
        this.result = `$result`.getOrThrow()
        this.label = label or Int.MIN_VALUE
        return ByteChannelSequentialBase.E(
            `$this$write`,
            null,
            0,
            0,
            this
        )
    }
}
