package cz.obrirel.auth.exception

/**
 * This exception is thrown if there is an error on token storage.
 */
class SznTokenStorageException(message: String?) : RuntimeException(message)
