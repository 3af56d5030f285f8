/*
 * Exposes the buffered channel's internal suspending receive-catching path as an extension,
 * calling it with null and zero arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.ChannelResult

internal suspend fun <E> BufferedChannel<E>.receiveCatchingContinuation(): ChannelResult<E> =
    receiveCatchingOnNoWaiterSuspend(null, 0, 0L)
