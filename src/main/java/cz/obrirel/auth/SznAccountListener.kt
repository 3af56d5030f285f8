package cz.obrirel.auth

import android.os.Bundle

/**
 * Receives the outcome of a login. loginExtras is the bundle returned with the result and may be
 * null.
 */
interface SznAccountListener {

    /**
     * Invoked when user is logged into this application
     *
     * @param user information about user
     * */
    fun onUserLoggedIn(user: SznUser, loginExtras: Bundle?)

    /**
     * Invoked when user cancels the login
     * */
    fun onCancel()


    /**
     * Invoked on a login error
     * @param errorMessage error message
     * */
    fun onLoginError(errorMessage: String, loginExtras: Bundle?)
}
