/*
 * Coroutine block that asks the interceptor's account manager to invalidate the captured user's
 * access token; the passed scope goes unused.
 */
package unnamed

import cz.obrirel.auth.SznAuthorizationInterceptor
import cz.obrirel.auth.SznUser
import kotlinx.coroutines.CoroutineScope

internal class InvalidateAccessTokenLambda(
    val interceptor: SznAuthorizationInterceptor,
    val user: SznUser
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        interceptor.accountManager.invalidateAccessToken(user)
    }
}
