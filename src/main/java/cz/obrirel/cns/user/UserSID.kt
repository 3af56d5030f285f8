package cz.obrirel.cns.user

/**
 * Whether the user's SID (cross-app visitor id) is known: not asked yet, found, not issued, or the
 * request failed.
 */
enum class UserSID {
    /**
     * UNKNOWN is the state before asking; ERROR means the request failed.
     */
    UNKNOWN,
    AVAILABLE,
    NOT_AVAILABLE,
    ERROR
}
