package unnamed

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Runs a back callback in the given scope; [cancel] stops it together with its event channel.
 */
internal class BackCallbackController(
    scope: CoroutineScope,
    val enabled: Boolean,
    callback: suspend CoroutineScope.() -> Unit,
) {

    /**
     * Buffered event channel that suspends senders when full rather than dropping events.
     */
    private val events = Channel<Any?>(Channel.BUFFERED, BufferOverflow.SUSPEND)

    /**
     * The callback starts as soon as the controller is constructed.
     */
    private val job = scope.launch {
        callback()
    }

    fun cancel() {
        // The channel is cancelled before the job, so pending events are discarded.
        events.cancel(CancellationException("onBack cancelled"))
        job.cancel()
    }
}
