package cz.obrirel.auth.exception

/**
 * Account's authorization failed.
 */
class SznAccountUnauthorizedException(
    val accountName: String
) : SznAuthorizationException("$accountName: Invalid authorization")
