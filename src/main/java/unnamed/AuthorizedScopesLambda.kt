/*
 * Suspends while listing the access-token scopes authorized for the given audience, using the
 * account manager's token provider.
 */
package unnamed

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.token.ITokenProvider

class AuthorizedScopesLambda(
    val sznAccountManager: SznAccountManager,
    val audience: String,
) {

    suspend operator fun invoke() = sznAccountManager.tokenProvider.listAuthorizedScopes(
        ITokenProvider.TokenType.Access,
        audience,
    )
}
