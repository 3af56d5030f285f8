/*
 * A coroutine that, once complete, wakes the thread it was created for so that a thread parked
 * waiting on it can go on.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.AbstractTimeSource
import kotlinx.coroutines.EventLoop
import kotlinx.coroutines.timeSource

class BlockingEventLoopCoroutine(
    context: CoroutineContext,
    private val thread: Thread,
    private val eventLoop: EventLoop,
) : AbstractCoroutine<Any?>(context, true, true) {
    override val isScopedCoroutine: Boolean
        get() = true

    override fun afterCompletion(state: Any?) {
        // When the completing thread is that same thread, it is running this code and is not
        // parked, so no wake-up is needed.
        if (Thread.currentThread() === thread) return
        // If a time source is installed, it is asked to unpark; otherwise LockSupport unparks
        // directly.
        val time: AbstractTimeSource? = timeSource
        if (time != null) {
            time.unpark(thread)
        } else {
            LockSupport.unpark(thread)
        }
    }
}
