/*
 * Request base that sends calls through an OkHttp client with an authorization interceptor when a
 * user holding the required scopes is found, and otherwise through the plain client from
 * BaseRequest. getClient resolves the user, checks authorization, then builds and caches one
 * authorized client per requestClient key. Companion state (scope, fullAuth, cached profile,
 * client map) is shared by all instances and cleared when the user changes, authorization fails or
 * a dev backend is first seen. call rejects a null or empty scope.
 */
package cz.obrirel.common.request

import android.app.Application
import android.content.Context
import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthMethod
import cz.obrirel.auth.SznAuthorizationInterceptor
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.token.ScopeCoder
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import okhttp3.OkHttpClient

abstract class BaseAuthRequest<T> constructor(context: Context) : BaseRequest<T>() {

    /**
     * Held weakly; once the context is gone, getAuthorizedClient returns the plain client.
     */
    private val contextRef = WeakReference<Context>(context)
    var isDev = false

    companion object {

        var scope : String? = null
        /**
         * Shared cached authorization result: null means not yet checked; only true is ever
         * stored, and a user change resets it to null.
         */
        var fullAuth : Boolean? = null
        private var userProfile : SznUserProfile? = null
        val AUTH_METHOD = SznAuthMethod.DsCookie
        val authClients = hashMapOf<String, OkHttpClient>()

        fun destroyAuthClient(){
            authClients.clear()
            userProfile = null
        }
    }

    open suspend fun getUser() : SznUser? {
        return findDefaultUser()
    }

    open suspend fun isUserAuthorizedInLib(user: SznUser) : Boolean {
        return hasRequiredScopes(user)
    }

    override suspend fun getClient(): OkHttpClient {
        return getAuthorizedClient() ?: super.getClient()
    }

    private suspend fun getAuthorizedClient(): OkHttpClient? {
        // On the first request to a dev backend, cached auth state is dropped and the default
        // client replaced; isDev limits this to once per instance.
        if (backend?.contains("dev.dszn.cz") == true && !isDev) {
            destroyAuthClient()
            clients.put("BaseRequest_defaultClient", createNewClient())
            isDev = true
        }
        val context = contextRef.get() ?: return super.getClient()
        val user = getUser()

        user?.let { u ->
            val profile = userProfile
            // A new or different user id clears cached clients and the authorization result, and
            // loads a fresh profile from preferences.
            if (profile == null || profile.userId != u.userId){
                destroyAuthClient()
                fullAuth = null
                userProfile = SznUserProfile(u).apply { fillFromPrefs(context) }
            }
        }

        // Uses the cached result when present; otherwise asks isUserAuthorizedInLib and caches
        // only a true answer, so a false one is checked again next time.
        val authorized = fullAuth ?: if (user == null) false else isUserAuthorizedInLib(user).apply { if (this == true ) fullAuth = true } == true
        if (user == null || !authorized) {
            destroyAuthClient()
            return getNonAuthClient()
        }

        // Reuses the client cached for this requestClient key until destroyAuthClient clears the
        // map.
        authClients[requestClient]?.let { return it }

        val manager = SznAccountManager.getInstance(context.applicationContext as  Application, CheckedVersions(VersionCompatibilityCheck.V917))
        val intercepor = SznAuthorizationInterceptor(manager, user, scope!!, AUTH_METHOD, true)

        // Derived from the plain client so it keeps that client's settings, with the interceptor
        // added.
        val client = getNonAuthClient()?.newBuilder()?.addInterceptor(intercepor)?.build()
        authClients[requestClient] = client!!
        return client
    }



    suspend fun getNonAuthClient(): OkHttpClient {
        return super.getClient()
    }

    /**
     * Find default user from SznUserProvider, or null when account selection is required
     */
    private suspend fun findDefaultUser(): SznUser? {
        val provider = SznUserProvider.getInstance(context!!.applicationContext as Application)
        val manager = provider.manager
        val selectionRequired: Boolean? = manager.isAccountSelectionRequired()
        // When the account manager requires choosing an account, no default user is picked and the
        // request goes unauthorized.
        if (selectionRequired == true) {
            return null
        }
        return provider.getDefaultAccount()
    }

    /**
     * Check if has sufficient scopes
     */
    private suspend fun hasRequiredScopes(user: SznUser): Boolean {
        val manager = SznUserProvider.getInstance(context!!.applicationContext as Application).manager
        var authorized = false
        // Without a scope the user counts as unauthorized; an exception from the manager also
        // leaves the result false.
        val scopes = scope ?: return false
        try {
            if (manager.isAccountAuthorized(user) == true) {
                val userScopes = manager.getScopes(user)
                authorized = ScopeCoder.containsScopes(userScopes, scopes)
            }
        } catch (ignore: Exception) {
        }
        return authorized
    }

    /**
     * Returns Flow; throws when no scope is set
     */
    override suspend fun call(): Flow<T> {
        if (scope.isNullOrEmpty()) throw RuntimeException("Musis nastavit scope pro auth request")
        return super.call()
    }

    val context: Context?
        get() = contextRef.get()
}
