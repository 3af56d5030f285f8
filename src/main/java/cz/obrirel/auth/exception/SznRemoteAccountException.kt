package cz.obrirel.auth.exception

/**
 * This exception specifies authorization error with one localized user-friendly message and one more specific error message.
 */
class SznRemoteAccountException : Exception {
    /**
     * Error code.
     */
    val error: String

    /**
     * Error translation.
     */
    val errorName: String

    /**
     * Error message (if any).
     */
    val errorMessage: String?

    val errorThrowable: Throwable?

    /**
     * Default exception constructor.
     *
     * @param error       Error code.
     * @param errorName   Error translation.
     * @param errorMessage Error message (if any).
     */
    constructor(error: String, errorName: String, errorMessage: String?) : super(errorMessage) {
        // errorThrowable stays null here, which distinguishes server errors from wrapped local
        // ones.
        this.error = error
        this.errorName = errorName
        this.errorMessage = errorMessage
        this.errorThrowable = null
    }

    /**
     * Exception constructor wrapping a local exception.
     *
     * @param cause local exception to be wrapped with this class.
     */
    constructor(cause: Throwable) : super(cause) {
        // Wrapped form: error holds the cause's toString and errorName its class name, so
        // errorName is not a translated message here.
        errorThrowable = cause
        error = cause.toString()
        errorMessage = cause.message
        errorName = cause.javaClass.name
    }
}
