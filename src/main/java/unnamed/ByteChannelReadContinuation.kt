/*
 * Suspending wrapper that passes null, 0 and 0 to the channel's t method.
 */
package unnamed

import io.ktor.utils.io.ByteBufferChannel

internal suspend fun byteChannelReadContinuation(channel: ByteBufferChannel): Any? = channel.t(null, 0, 0)
