package cz.obrirel.auth.exception

/**
 * OAuth error response of the authorization server ({"error", "error_description", "error_uri"}).
 * [error] is the "error" code as [OAuthError]; codes the library does not tell apart are Other.
 */
class SznOAuthException(
    val errorCode: String,
    val errorDescription: String?,
    val errorUri: String?
) : SznAuthorizationException("$errorCode - $errorDescription") {

    /**
     * The match is exact and case-sensitive. Any code not listed becomes Other.
     */
    val error: OAuthError = OAuthError.entries.firstOrNull { it.code == errorCode } ?: OAuthError.Other

    enum class OAuthError(val code: String) {
        InvalidGrant("invalid_grant"),
        UnauthorizedClient("unauthorized_client"),
        Other("")
    }
}
