/*
 * Suspends on one call to the wrapped byte channel and returns its untyped result.
 */
package unnamed

import io.ktor.utils.io.ByteBufferChannel

class ChannelReadContinuation(private val channel: ByteBufferChannel) {
    suspend fun read(): Any {
        return channel.x(null, 0, 0)
    }
}
