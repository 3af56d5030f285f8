package cz.obrirel.auth.exception

/**
 * If account is not authorized for required scopes.
 */
class SznScopesNotAuthorized(
    val accountName: String,
    val scopes: String
) : SznAuthorizationException("Account $accountName is not authorized for scopes $scopes")
