/*
 * Counts flow emissions by adding one to the shared IntRef per value, ignoring each value.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class EmissionCounter(val counter: Ref.IntRef): FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        counter.element++
    }
}
