/*
 * Exposes a single suspending awaitStarted call, with a null argument, as run().
 */
package unnamed

import coil.util.awaitStarted

class AwaitStartedContinuation {
    suspend fun run() = awaitStarted(null)
}
