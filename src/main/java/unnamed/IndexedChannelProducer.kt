/*
 * Forwards every element of the channel into the producer scope, wrapped with its zero-based
 * arrival index.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

class IndexedChannelProducer<T>(
    private val channel: ReceiveChannel<T>,
) {

    suspend fun produce(scope: ProducerScope<IndexedValue<T>>) {
        var index = 0
        for (element in channel) {
            // Post-increment gives the first element 0, the next 1.
            val enumeratedElement = IndexedValue(index++, element)
            scope.send(enumeratedElement)
        }
    }
}
