/*
 * Copies each element received from the source channel into the producer scope, suspending until
 * the source closes.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

class ChannelForwardLambda(private val source: ReceiveChannel<Any?>) {
    suspend fun forward(producerScope: ProducerScope<Any?>) {
        for (element in source) {
            producerScope.send(element)
        }
    }
}
