package cz.obrirel.auth.exception

/**
 * Attempt to load server-side resource with invalid credentials or required authorization.
 */
class SznRequestUnauthorized internal constructor(message: String) : SznAuthorizationException(message)
