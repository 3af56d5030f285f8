package cz.obrirel.auth.exception

import cz.obrirel.auth.SznUser

/**
 * Request authorization failed.
 */
class SznRequestAuthorizationException(
    val account: SznUser,
    val status: Int,
    val statusMessage: String
) : SznAuthorizationException("${account.accountName}: $status - $statusMessage")
