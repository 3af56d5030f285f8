package cz.obrirel.auth.token

/**
 * Talks to the OAuth authorization server; implemented by [RestTokenProvider].
 */
interface ITokenProvider {

    /**
     * Token kinds with the name the server uses for them (grant_type / token_type_hint).
     */
    enum class TokenType(val tokenType: String) {
        /**
         * These strings are sent to the server as they are, so changing them changes the requests.
         */
        Access("access_token"),
        Refresh("refresh_token")
    }

    /**
     * Preserve keeps only the given scopes in the new refresh token (action=preserve); Remove drops
     * the given scopes from it.
     */
    enum class WeakenType {
        Preserve,
        Remove
    }

    suspend fun listAuthorizedScopes(tokenType: TokenType, token: String): String

    suspend fun obtainToken(code: String, clientId: String, redirectUri: String): Token

    suspend fun refreshToken(refreshToken: String): Token

    suspend fun revokeToken(tokenTypeToRevoke: TokenType, tokenToRevoke: String): Boolean

    /**
     * When type is omitted it is Remove, so the given scopes are dropped from the token.
     */
    suspend fun weakenRefreshToken(refreshToken: String, scopes: String, type: WeakenType = WeakenType.Remove): String
}
