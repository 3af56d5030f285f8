/*
 * Callback that cancels the wrapped receive channel with whatever cause it is given, null
 * included.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed

class ChannelCancelHandler(
    private val channel: ReceiveChannel<*>,
    private val mode: Int,
) : Function1<Throwable?, Unit> {

    override fun invoke(cause: Throwable?) {
        this.channel.cancelConsumed(cause)
    }
}
