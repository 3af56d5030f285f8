/*
 * Account-manager authenticator that refuses to add accounts or issue tokens and reacts only to
 * account removal. addAccount and getAuthToken answer with an ERROR_CODE_BAD_REQUEST error Bundle,
 * and the other callbacks return null. getAccountRemovalAllowed first runs
 * RemoveAccountFromManager against the shared SznAccountManager instance, then lets the base class
 * decide.
 */
package cz.obrirel.auth

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.accounts.NetworkErrorException
import android.app.Application
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.runBlocking
import unnamed.RemoveAccountFromManager

class SznAccountAuthenticator(
    private val context: Context
) : AbstractAccountAuthenticator(context) {

    /**
     * Adding an account through the system account screens is refused; the error code and message
     * keys are the ones AccountManager reports back to the requester.
     */
    override fun addAccount(
        response: AccountAuthenticatorResponse, accountType: String,
        authTokenType: String?, requiredFeatures: Array<String>?,
        options: Bundle
    ): Bundle {
        val bundle = Bundle()
        bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "Authenticator not supported!")
        bundle.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_REQUEST)
        return bundle
    }

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse,
        account: Account, options: Bundle
    ): Bundle? {
        return null
    }

    override fun editProperties(
        response: AccountAuthenticatorResponse,
        accountType: String
    ): Bundle? {
        return null
    }

    @Throws(NetworkErrorException::class)
    override fun getAccountRemovalAllowed(response: AccountAuthenticatorResponse, account: Account): Bundle {
        val accountManager = SznAccountManager
            .getInstance(context.applicationContext as Application, VersionCompatibilityCheck.currentCheck)

        // runBlocking holds the calling binder thread until the removal coroutine finishes, so
        // this cleanup completes before the removal answer is returned.
        runBlocking {
            RemoveAccountFromManager(accountManager, account)
        }

        // The allow-or-deny decision itself is left to AbstractAccountAuthenticator's default.
        return super.getAccountRemovalAllowed(response, account)
    }

    /**
     * Token requests get the same BAD_REQUEST error Bundle as addAccount; the scopes parameter is
     * not read.
     */
    override fun getAuthToken(
        response: AccountAuthenticatorResponse, account: Account,
        scopes: String, options: Bundle
    ): Bundle {
        val bundle = Bundle()
        bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "Authenticator not supported!")
        bundle.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_REQUEST)
        return bundle
    }

    override fun getAuthTokenLabel(authTokenType: String): String? {
        return null
    }

    override fun hasFeatures(
        response: AccountAuthenticatorResponse, account: Account,
        features: Array<String>
    ): Bundle? {
        return null
    }

    override fun updateCredentials(
        response: AccountAuthenticatorResponse, account: Account,
        authTokenType: String, options: Bundle
    ): Bundle? {
        return null
    }
}
