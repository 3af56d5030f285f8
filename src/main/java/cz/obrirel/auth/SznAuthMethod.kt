package cz.obrirel.auth

/**
 * How [SznAuthorizationInterceptor] puts the access token on a request: an Authorization Bearer
 * header, or the "ds" / "lsds" session cookie.
 */
enum class SznAuthMethod {
    Bearer,
    /**
     * DsCookie and LsdsCookie differ only in the cookie's name, ds or lsds.
     */
    DsCookie,
    LsdsCookie
}
