package cz.obrirel.cmp

import okhttp3.Interceptor

/**
 * Interceptor wrapper for CMP usage..
 *
 */
abstract class CmpWrapInterceptor internal constructor(val interceptor: Interceptor) {
    /**
     * Abstract so each host app supplies its own identifiers and tokens for CMP requests.
     */
    abstract val rusId: String

    abstract val serviceName: String

    abstract val userAgent: String

    /**
     * @return access token for a logged-in user, null if the user is not logged in.
     */
    abstract suspend fun getOAuthToken(): String?

    /**
     * @return true if the user is authorized.
     */
    abstract suspend fun isUserAuthorized(): Boolean
}
