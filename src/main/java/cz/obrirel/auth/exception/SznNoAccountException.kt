package cz.obrirel.auth.exception

import cz.obrirel.auth.SznUser

/**
 * Account's doesn't exist anymore.
 */
class SznNoAccountException(
    val account: SznUser
) : SznAuthorizationException("${account.accountName}: Account doesn't exist.")
