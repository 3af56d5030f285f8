/*
 * Suspends on one call to the wrapped byte channel with a null argument and returns its result.
 */
package unnamed

import io.ktor.utils.io.ByteBufferChannel

class ChannelWriteContinuation2(private val channel: ByteBufferChannel) {
    suspend fun write(): Any {
        return channel.j0(null)
    }
}
