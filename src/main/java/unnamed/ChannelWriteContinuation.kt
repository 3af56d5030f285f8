/*
 * Suspends on the given byte buffer channel's h0 member, passing null.
 */
package unnamed

import io.ktor.utils.io.ByteBufferChannel

private suspend fun ChannelWriteContinuation(channel: ByteBufferChannel) =
    channel.h0(null)
