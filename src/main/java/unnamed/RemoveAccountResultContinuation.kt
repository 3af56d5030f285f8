/*
 * Runs removeAccountResult with two null arguments as one suspend call.
 */
package unnamed

class RemoveAccountResultContinuation {
    suspend fun run() = cz.obrirel.auth.removeAccountResult(null, null)
}
