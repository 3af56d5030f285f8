/*
 * Suspends in the channel's internal copyDirect, passing null and zero arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import io.ktor.utils.io.ByteBufferChannel

internal suspend fun ByteBufferChannel.copyDirectContinuation() = copyDirect(
    null,
    0L,
    null,
)
