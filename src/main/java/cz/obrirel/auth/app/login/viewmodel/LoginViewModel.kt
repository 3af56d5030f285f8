/*
 * Holds one login attempt and exchanges an authorization code for a token. The request state is
 * made once per instance; loadTokenForCode rejects codes carrying a different state, otherwise
 * runs tokenProvider.obtainToken in viewModelScope and posts the result to token or error.
 * resetLogin clears both results and emits on resetLogin so the view reloads. Factory builds
 * instances with a token provider from ApplicationComponents.
 */
package cz.obrirel.auth.app.login.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.token.ITokenProvider
import cz.obrirel.auth.token.ScopeCoder
import cz.obrirel.auth.token.Token
import cz.obrirel.auth.token.oauth.Code
import cz.obrirel.auth.utils.SznUtils

import java.util.UUID

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class LoginViewModel(
    override val loginExtras: LoginActivityExtras,
    override val authorizationInfo: SznAuthorizationInfo,
    private val tokenProvider: ITokenProvider,
    override val instanceId: String
) : ViewModel(),
    ILoginViewModel {
    /**
     * Read from the authorization info on every access.
     */
    override val clientId: String
        get() = authorizationInfo.clientId

    /**
     * Example: the requested scopes plus "r:ucet,rus-login" give appScopes, and adding
     * "mobileapps" gives scopes. Scopes goes into the login URL.
     */
    override val appScopes: String = ScopeCoder.mergeScopes(loginExtras.scopes, "r:ucet,rus-login")
    override val scopes: String = ScopeCoder.mergeScopes(appScopes, "mobileapps")
    // Random request state, checked against the state returned with the code
    override val state: String = SznUtils.strToMD5(UUID.randomUUID().toString())

    override val token: MutableLiveData<Token>
        get() = _token
    private val _token = MutableLiveData<Token>()

    override val error: MutableLiveData<Throwable>
        get() = _error

    private val _error = MutableLiveData<Throwable>()
    /**
     * Default shared flow with no replay or buffer: an emit with no collector is dropped, and with
     * collectors it suspends until they receive it.
     */
    private val _resetLogin = MutableSharedFlow<Unit>()

    override val resetLogin: SharedFlow<Unit> = _resetLogin.asSharedFlow()

    /**
     * Only the latest token request is kept, so a newer code replaces an older request.
     */
    private var loadJob: Job? = null

    override fun dispatchError(e: Exception) {
        _error.value = e
    }

    override fun loadTokenForCode(code: Code) {
        // Cancel any ongoing job for loading the token
        loadJob?.cancel()
        loadJob = null
        // clear any previous results
        _token.value = null
        _error.value = null
        // For example, a code whose state is not this instance's state gets an error and no token
        // request is made.
        if (code.state != state) {
            // We can't trust the data anymore because the state from the code isn't the same as ours
            _error.value = Exception("State in code is different from request state")
            return
        }
        // viewModelScope runs on the main thread, so setting LiveData values directly is allowed
        // here.
        loadJob = viewModelScope.launch {
            try {
                val token = tokenProvider.obtainToken(code.code, clientId, authorizationInfo.sznOauthRedirect)
                _token.value = token
            } catch (ce: CancellationException) {
                // Rethrown so that a cancelled request ends quietly instead of posting an error.
                throw ce
            } catch (exc: Exception) {
                _error.value = exc
            }
        }
    }

    /**
     * Clears results but leaves any running loadJob alone.
     */
    override fun resetLogin() {
        // Clear pending results
        _token.value = null
        _error.value = null

        // Reset web view
        viewModelScope.launch {
            _resetLogin.emit(Unit)
        }
    }

    /**
     * Builds a LoginViewModel with a token provider for this context, instance id and
     * authorization info.
     */
    internal class Factory(
        private val context: Context,
        private val instanceId: String,
        private val loginExtras: LoginActivityExtras,
        private val authorizationInfo: SznAuthorizationInfo
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LoginViewModel(
                loginExtras,
                authorizationInfo,
                ApplicationComponents.provideTokenProvider(context, instanceId, authorizationInfo),
                instanceId
            ) as T
        }
    }
}
