package cz.obrirel.auth.exception

import java.io.IOException

/**
 * Thrown when authorization for account failed.
 */
abstract class SznAuthorizationException(errorMessage: String?) : IOException(errorMessage) {

    /**
     * Fixed serial version keeps serialized subclasses compatible since IOException is
     * Serializable.
     */
    companion object {
        private const val serialVersionUID = 1390919064037924892L
    }
}
