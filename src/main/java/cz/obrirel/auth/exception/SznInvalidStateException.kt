package cz.obrirel.auth.exception

/**
 * Thrown when server's state doesn't match our state.
 */
class SznInvalidStateException(message: String?) : Exception(message)
