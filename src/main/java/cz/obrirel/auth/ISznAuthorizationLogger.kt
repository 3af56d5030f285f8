package cz.obrirel.auth

import cz.obrirel.auth.exception.SznInvalidStateException

/**
 * Interface for logging internal errors
 *
 */
interface ISznAuthorizationLogger {

    /**
     * Called on InvalidStateException
     *
     * @param e exception
     */
    public fun logInvalidState(e: SznInvalidStateException)

    /**
     * Called on misceleanous error
     *
     * @param t error
     */
    public fun logError(t: Throwable)

}
