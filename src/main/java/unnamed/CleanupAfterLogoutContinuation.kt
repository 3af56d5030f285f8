/*
 * Wraps the user provider's post-logout cleanup as one suspend call.
 */
package unnamed

import cz.obrirel.common.user.SznUserProvider

class CleanupAfterLogoutContinuation(private val provider: SznUserProvider) {
    suspend fun run() = provider.cleanupAfterUserLogout()
}
