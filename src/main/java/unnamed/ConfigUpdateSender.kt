/*
 * Forwards one ConfigUpdate into a producer's channel from plain Runnable code, blocking the
 * running thread while the channel has no room.
 */
package unnamed

import com.google.firebase.remoteconfig.ConfigUpdate
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

/** Sends [configUpdate] to [scope]; both variants do the same. */
class ConfigUpdateSender(private val scope: ProducerScope<ConfigUpdate>, private val configUpdate: ConfigUpdate, private val variant: Int) : Runnable {
    override fun run() {
        when (variant) {
            // trySendBlocking reports failure, such as a closed channel, through its returned
            // result rather than by throwing.
            0 -> scope.trySendBlocking(configUpdate)
            else -> scope.trySendBlocking(configUpdate)
        }
    }
}
