package cz.obrirel.auth

import android.content.Intent
import cz.obrirel.auth.app.SznAccountActivity

/**
 * Hands the result of the login activity (started by [SznAccountManager.login] with request code
 * [LOGIN_REQUEST_CODE], the 0 it passes) to a [SznAccountListener].
 */
object SznLoginResultHelper {

    /**
     * Must equal the request code login passes, or its results are never recognised here.
     */
    const val LOGIN_REQUEST_CODE = 0

    /**
     * Returns false, calling nothing, for the result of another request.
     */
    @JvmStatic
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?, listener: SznAccountListener): Boolean {
        if (requestCode != LOGIN_REQUEST_CODE) return false
        // Read from the raw intent for the error branch; a successful login uses the parsed
        // result's extras instead.
        val loginExtras = data?.getBundleExtra(LoginActivityResultContract.KEY_LOGIN_EXTRAS)
        // An error message prefers the activity's own, then the exception's, then an empty string.
        when (val result = LoginActivityResultContract().parseResult(resultCode, data)) {
            is LoginActivityResult.LoggedIn -> listener.onUserLoggedIn(result.user, result.loginExtras)
            LoginActivityResult.Cancelled -> listener.onCancel()
            is LoginActivityResult.Error -> listener.onLoginError(
                data?.getStringExtra(SznAccountActivity.KEY_ERROR_MESSAGE) ?: result.error.message ?: "", loginExtras
            )
        }
        return true
    }
}
