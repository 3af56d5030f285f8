package cz.obrirel.auth

import android.os.Bundle

/**
 * Internal result class of login activity
 *
 */
sealed interface LoginActivityResult {

    /**
     * User has logged in
     *
     * @property user         logged in user
     * @property loginExtras extras returned with the login
     */
    data class LoggedIn(val user: SznUser, val loginExtras: Bundle?) : LoginActivityResult

    /**
     * Some error has occurred
     *
     * @property error the error that occurred
     */
    data class Error(val error: Throwable) : LoginActivityResult

    /**
     * User has cancelled login
     */
    data object Cancelled : LoginActivityResult

}
