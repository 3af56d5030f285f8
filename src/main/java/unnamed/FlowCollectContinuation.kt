/*
 * Suspends while collecting this flow into the given collector until it completes.
 */
package unnamed

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

private suspend fun <T> AbstractFlow<T>.collectFlow(collector: FlowCollector<T>) =
    collect(collector)
