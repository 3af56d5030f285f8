package cz.obrirel.auth.exception

/**
 * Data sent from the server doesn't match expected ones.
 */
class SznUnknownJsonException internal constructor(data: String) : SznAuthorizationException(data)
