/*
 * Wraps a shared flow so that each collector goes through the library's internal
 * SubscribedFlowCollector, which runs the transform when the subscription starts and before
 * upstream values are passed on. Collecting never returns normally, as with any shared flow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SubscribedFlowCollector

class SubscribedSharedFlow<T>(
    private val upstream: SharedFlow<T>,
    private val transform: suspend FlowCollector<T>.() -> Unit,
) : SharedFlow<T> {

    /**
     * The replay cache is delegated through a property reference, so every read gets the
     * upstream's current cache.
     */
    override val replayCache: List<T> by upstream::replayCache

    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        upstream.collect(SubscribedFlowCollector(collector, transform))
    }
}
