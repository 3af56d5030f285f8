package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.count

class FlowCountContinuation2 {
    /**
     * Collects the whole flow, suspending until it completes, counting matching elements.
     */
    suspend fun <T> count(flow: Flow<T>, predicate: suspend (T) -> Boolean): Int {
        return flow.count(predicate)
    }
}
