/*
 * Android service that hosts SznAccountAuthenticator for the account framework; onBind hands out
 * the authenticator's binder, which relies on onCreate having set the lateinit field first.
 */
package cz.obrirel.auth

import android.app.Service
import android.content.Intent
import android.os.IBinder

class SznAuthenticationService : Service() {

    private lateinit var authenticator: SznAccountAuthenticator

    override fun onBind(intent: Intent): IBinder? {
        return authenticator.iBinder
    }

    override fun onCreate() {
        authenticator = SznAccountAuthenticator(this)
    }

    override fun onDestroy() {}

    companion object {
        const val SZN_AUTHENTICATOR_META = "android.accounts.AccountAuthenticator"
    }
}
