/*
 * Connects the login fragment to its view model: values for the login URL, the instance id header,
 * token and error results as LiveData, a resetLogin flow that asks the view to reload, and calls
 * that report errors, exchange codes and trigger a reset.
 */
package cz.obrirel.auth.app.login.viewmodel

import androidx.lifecycle.LiveData

import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.token.Token
import cz.obrirel.auth.token.oauth.Code

import kotlinx.coroutines.flow.Flow

internal interface ILoginViewModel {
    open val scopes: String
    open val appScopes: String

    open val state: String

    open val token: LiveData<Token>
    open val error: LiveData<Throwable>

    open val resetLogin: Flow<Unit>

    open val loginExtras: LoginActivityExtras
    open val authorizationInfo: SznAuthorizationInfo

    open val clientId: String

    open val instanceId: String

    fun dispatchError(e: Exception)
    fun loadTokenForCode(code: Code)
    fun resetLogin()
}
