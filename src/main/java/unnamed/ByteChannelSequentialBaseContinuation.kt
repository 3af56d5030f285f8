/*
 * Suspends on the given channel's u member, passing null.
 */
package unnamed

import io.ktor.utils.io.ByteChannelSequentialBase

private suspend fun ByteChannelSequentialBaseContinuation(channel: ByteChannelSequentialBase) =
    channel.u(null)
