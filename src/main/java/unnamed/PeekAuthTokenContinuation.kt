/*
 * Exposes a suspending peekAuthTokenResult call, with both arguments null, as run().
 */
package unnamed

import cz.obrirel.auth.peekAuthTokenResult

class PeekAuthTokenContinuation {
    suspend fun run() = peekAuthTokenResult(null, null)
}
