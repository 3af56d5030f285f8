package cz.obrirel.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.accountstorage.IAccountStorage
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.accountdialog.ISznAccountDialogListener
import cz.obrirel.auth.app.web.IWebUrlHandler
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.exception.SznAccountUnauthorizedException
import cz.obrirel.auth.exception.SznInvalidStateException
import cz.obrirel.auth.exception.SznNoAccountException
import cz.obrirel.auth.exception.SznOAuthException
import cz.obrirel.auth.exception.SznOAuthRequestException
import cz.obrirel.auth.exception.SznRequestUnauthorized
import cz.obrirel.auth.exception.SznScopesNotAuthorized
import cz.obrirel.auth.profile.UserProfileProvider
import cz.obrirel.auth.remoteaccounts.LocalAccountSet
import cz.obrirel.auth.remoteaccounts.RemoteAccountInfo
import cz.obrirel.auth.remoteaccounts.RemoteAccountProvider
import cz.obrirel.auth.remoteaccounts.RemoteAccountSet
import cz.obrirel.auth.remoteaccounts.RemoteAppInfo
import cz.obrirel.auth.token.ITokenProvider
import cz.obrirel.auth.token.ScopeCoder
import cz.obrirel.auth.token.Token
import unnamed.AddAccountAction
import unnamed.AuthorizedScopesLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Manages users' accounts using local storage, with optional remote synchronization.
 *
 * @property authorizationInfo Application identifier used for OAuth authorization
 * @property instanceId Identifier of this application instance
 * @property name Identifier for a specific account management instance
 */
class SznAccountManager private constructor(
    private val application: android.app.Application,
    private val accountManagerName: String,
    private val remoteEnabled: Boolean,
    val instanceId: String,
    internal val authorizationInfo: SznAuthorizationInfo
) {
    /**
     * Coroutine scope respecting the lifecycle of the [SznAccountManager]
     */
    internal val coroutineScope: CoroutineScope = MainScope()
    /**
     * Each manager name has its own account storage.
     */
    private val accountStorage: IAccountStorage = ApplicationComponents.provideAccountStorage(application, accountManagerName)
    private val accountCallbacks = ArrayList<IAccountManagerCallbacks>()
    private val accountCallbacksLock = Object()

    internal val tokenProvider = ApplicationComponents.provideTokenProvider(application, instanceId, authorizationInfo)

    // Single worker thread for all account storage operations
    private val dispatcher = ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>()).asCoroutineDispatcher()

    init {
        ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>()).asCoroutineDispatcher()
    }

    /**
     * Fetches the access token scopes for an account identified by [accessToken].
     */
    suspend fun getAccessTokenScopes(accessToken: String): String = withContext(Dispatchers.IO) {
        AuthorizedScopesLambda(this@SznAccountManager, accessToken)()
    }

    /**
     * Fetches the scopes from the refresh token.
     */
    suspend fun getRefreshTokenScopes(refreshToken: String): String = withContext(Dispatchers.IO) {
        accountStorage.getScopesForRefreshToken(refreshToken)
    }

    /**
     * Returns the refresh token for an account.
     */
    suspend fun getRefreshToken(user: SznUser): String = withContext(dispatcher) {
        accountStorage.getRefreshToken(user) ?: throw SznNoAccountException(user)
    }

    /**
     * Fetches the master token scopes for the [user]
     */
    suspend fun getMasterTokenScopes(user: SznUser): String = withContext(dispatcher) {
        accountStorage.getMasterTokenScopes(user)
    }

    /**
     * Fetches the scopes for the [user]
     */
    suspend fun getScopes(user: SznUser): String = withContext(dispatcher) {
        // Stored null scopes are returned as an empty string.
        accountStorage.getScopes(user) ?: ""
    }

    /**
     * Fetches account information for a specific user
     */
    internal fun getAccountInfo(user: SznUser): AccountInfo? = accountStorage.getAccountInfo(user)

    /**
     * Fetches account version
     */
    suspend fun getAccountVersion(user: SznUser): Int = withContext(dispatcher) {
        accountStorage.getAccountVersion(user)
    }

    /**
     * Indicates if [user] has any authorization token
     */
    suspend fun hasAuthorizationTokens(user: SznUser): Boolean = withContext(dispatcher) {
        accountStorage.hasAuthorizationTokens(user)
    }

    /**
     * Indicates if the account is authorized
     */
    suspend fun isAccountAuthorized(user: SznUser): Boolean = withContext(dispatcher) {
        accountStorage.isAccountAuthorized(user)
    }

    /**
     * The unique name assigned to the account manager during instance initialization.
     */
    val name: String get() = accountManagerName

    /**
     * Returns the SharedPreferences
     */
    private val preferences: SharedPreferences get() = application.getSharedPreferences("sznAccountManagerPreferences", Context.MODE_PRIVATE)

    /**
     * Returns true if account selection is required
     */
    suspend fun isAccountSelectionRequired() = withContext(dispatcher) {
        preferences.getBoolean("accountSelectionRequired", false)
    }

    /**
     * Returns default account
     */
    suspend fun getDefaultAccount() = withContext(dispatcher) {
        accountStorage.getDefaultAccount()?.let { SznUser(it.accountName, it.userId) }
    }

    /**
     * Sets the default account.
     */
    suspend fun setDefaultAccount(user: SznUser): Result<Boolean> {
        return withContext(dispatcher) {
            try {
                setDefaultAccountIntern(user)
                setSelectionRequired(false)
                Result.success(true)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Returns all users' accounts that are activated in the application
     */
    suspend fun getAccounts(): List<SznUser> {
        if (remoteEnabled) {
            syncRemoteAccounts()
        }
        return withContext(dispatcher) {
            return@withContext accountStorage.getAccounts()
        }
    }

    /**
     * Returns the local accounts together with the stored account set version
     */
    internal suspend fun getLocalAccounts() = withContext(dispatcher) {
        return@withContext getLocalAccountsIntern()
    }

    /**
     * An account set that was never stored has version 0.
     */
    internal fun getLocalAccountsIntern() = LocalAccountSet(preferences.getLong("sznAccountSetVersion", 0L), accountStorage.getAccounts())

    /**
     * Finds a local account by its name
     */
    suspend fun findAccountByName(accountName: String): SznUser? = withContext(dispatcher) {
        accountStorage.getAccounts().firstOrNull { it.accountName == accountName }
    }

    /**
     * Finds a local account by its user id
     */
    suspend fun findAccountByUserId(userId: Int): SznUser? = withContext(dispatcher) {
        accountStorage.getAccounts().firstOrNull { it.userId == userId }
    }

    /**
     * Returns the user's said
     */
    suspend fun obtainSaid(user: SznUser): Result<String> {
        try {
            val userProvider = UserProfileProvider.createInstance(application)
            // The cached profile is used when it exists; otherwise it is fetched.
            val userInfo = userProvider.getCachedUserInfo(user) ?: userProvider.getUserInfo(user)
            return Result.success(userInfo.said)
        } catch (e: Exception) {
            Log.e(LOGTAG, "Obtain said error: $e")
            return Result.failure(e)
        }
    }

    /**
     * Returns whether e-mail is supported for the user
     */
    suspend fun isEmailSupported(user: SznUser): Result<Boolean> {
        try {
            val userProvider = UserProfileProvider.createInstance(application)
            val userInfo = userProvider.getCachedUserInfo(user) ?: userProvider.getUserInfo(user)
            return Result.success(userInfo.isEmailSupported)
        } catch (e: Exception) {
            Log.e(LOGTAG, "Obtain said error: $e")
            return Result.failure(e)
        }
    }

    /**
     * Attempts to retrieve an authentication token from the local authorizations
     */
    suspend fun peekAuthToken(user: SznUser) = withContext(dispatcher) {
        accountStorage.peekAccessToken(user)
    }

    /**
     * Obtains an access token with the requested scopes.
     * Throws [SznAccountUnauthorizedException] if the account is not authorized.
     */
    suspend fun obtainAccessToken(user: SznUser, scopes: String) = fetchAccessToken(user, scopes)

    /**
     * Reduces the scopes of the refresh token to [scopesToKeep].
     */
    @Throws(SznAccountUnauthorizedException::class, SznNoAccountException::class, SznScopesNotAuthorized::class)
    suspend fun keepScopes(user: SznUser, scopesToKeep: String): String {
        val refreshToken  = withContext(dispatcher) {accountStorage.getAccountInfo(user)}
            ?: throw SznNoAccountException(user)

        // An empty master token is treated as unauthorized before any scope change is tried.
        if(refreshToken.masterToken.isEmpty())
            throw SznAccountUnauthorizedException(refreshToken.accountName)

        // Throws when the account does not hold every scope in scopesToKeep; the scopes left over
        // after keeping them are then removed.
        if(!ScopeCoder.containsScopes(refreshToken.scopes, scopesToKeep))
            throw SznScopesNotAuthorized(refreshToken.accountName, scopesToKeep)

        val scopesToRemove = ScopeCoder.removeScopes(refreshToken.scopes, scopesToKeep)
        return removeScopes(user, scopesToRemove)
    }

    /**
     * Adds an interceptor authorizing the requests of [client] for [user].
     */
    @JvmOverloads
    fun authorizeHttpClient(
        client: OkHttpClient,
        user: SznUser,
        scopes: String,
        authMethod: SznAuthMethod,
        retryAll400: Boolean = false
    ): OkHttpClient {
        return client.newBuilder()
            .addInterceptor(SznAuthorizationInterceptor(this, user, scopes, authMethod, retryAll400))
            .build()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: android.app.Application,
                        compatibilityCheck: CheckedVersions) : SznAccountManager =
            getInstance(context, DEFAULT_ACCOUNT_MANAGER_NAME, compatibilityCheck)

        @JvmStatic
        fun getInstance(context: android.app.Application,
                        name: String,
                        compatibilityCheck: CheckedVersions) : SznAccountManager {
            val instance = sInstances[name]

            // Only the default name enables remote sync; any other name gives an instance that
            // only works locally.
            return instance ?: createInstance(context, name == DEFAULT_ACCOUNT_MANAGER_NAME, name)
        }

        private fun createInstance(context: android.app.Application, remoteEnabled: Boolean, name: String) : SznAccountManager {
            // The provider and the fallback authorization info are obtained outside the lock,
            // before it is known whether an instance is needed.
            val provider = instanceIdProvider ?: DefaultInstanceIdProvider(context)
            val fallback = SznAuthorizationInfo.obtainInfo(context)

            // The lookup is repeated under the lock because getInstance reads sInstances without
            // it, so two callers racing for one name still share one instance.
            return synchronized(instanceLock) {
                var instance = sInstances[name]

                if (instance == null) {
                    val created = SznAccountManager(context, name, remoteEnabled, provider.instanceId, fallback)
                    sInstances[name] = created
                    if(remoteEnabled)
                        // The first remote sync starts on the instance's main scope and does not
                        // block creation.
                        created.coroutineScope.launch { created.syncRemoteAccounts() }
                    instance = created
                }

                instance
            }
        }

        var webUrlHandler : IWebUrlHandler? = null
        var logger : ISznAuthorizationLogger? = null

        var REMOTE_ACCESS_LOG_ENABLED = false

        /**
         * Provider of the application instance identifier; [DefaultInstanceIdProvider] is used when not set.
         */
        var instanceIdProvider : IInstanceIdProvider? = null

        /**
         * Guards the creation of instances.
         */
        private val instanceLock = Object()

        /**
         * Created instances by name.
         */
        private val sInstances = LinkedHashMap<String, SznAccountManager>()

        /**
         * The name of the default [SznAccountManager] instance.
         */
        const val DEFAULT_ACCOUNT_MANAGER_NAME = "accountDatabase"

        /**
         * AccountManager logging tag.
         */
        const val LOGTAG = "SznAccountManager"

        const val VERSION = 2

        /**
         * Scopes merged into the scopes of the app token obtained from the master token.
         */
        const val DEFAULT_SCOPES = "r:ucet,rus-login"

        const val MASTER_SCOPES = "mobileapps"

        /**
         * Remote API version used for remote calls between applications using SznAuth.
         */
        const val REMOTE_API_VERSION = 1
    }

    //region private fetch method
    private suspend fun fetchAccessToken(user: SznUser, scopes: String): String
    {
        val account = withContext(dispatcher) {
            val info = accountStorage.getAccountInfo(user) ?: throw SznNoAccountException(user)
            // When the stored access token is valid and the stored scopes already cover the
            // request, it is returned without a network call; otherwise the union of old and new
            // scopes is requested and the result is stored even when it is unauthorized.
            if (info.isAccessTokenValid && ScopeCoder.containsScopes(info.scopes, scopes))
                info
            else
                refreshAccountScopes(info, ScopeCoder.mergeScopes(info.scopes, scopes)).also { accountStorage.updateAccountInfo(it) }
        }

        // The authorization check runs after the dispatcher block, so the unauthorized callbacks
        // are not invoked on the storage thread.
        if (!account.isAuthorized) {
            notifyAccountUnauthorized(user)
            throw SznAccountUnauthorizedException(account.accountName)
        }

        return account.accessToken
    }

    /**
     * Obtains new tokens for [account] with [scopes], using the app refresh token or the master token.
     * Returns an unauthorized copy of the account if no token can be used.
     */
    private suspend fun refreshAccountScopes(account: AccountInfo, scopes: String): AccountInfo {
        Log.d(LOGTAG, "Refreshing scopes for ${account.accountName} - $scopes")
        try {
            val token: Token
            var grantedScopes = scopes
            // The app refresh token is tried before the master token when it already holds the
            // requested scopes or no master token exists; on an OAuth failure the catch block
            // retries with the master token.
            if (account.refreshToken.isNotEmpty() && (account.masterToken.isEmpty() || ScopeCoder.containsScopes(account.scopes, scopes))) {
                Log.d(LOGTAG, "Refreshing access token using app refresh token ${account.accountName}")
                token = tokenProvider.refreshToken(account.refreshToken)
                grantedScopes = account.scopes
            } else if (account.masterToken.isNotEmpty()) {
                Log.d(LOGTAG, "Refreshing access token app token using master token ${account.accountName}")
                // The master token is first weakened to the requested scopes merged with
                // DEFAULT_SCOPES, so an app token made this way always carries "r:ucet,rus-login"
                // as well.
                token = refreshTokenWithScopes(account.masterToken, ScopeCoder.mergeScopes(scopes, DEFAULT_SCOPES))
            } else {
                // With neither token there is nothing to refresh with, so an unauthorized copy is
                // returned instead of throwing.
                val unauthorized = account.copy()
                unauthorized.setUnauthorized()
                return unauthorized
            }
            return account.copy(
                scopes = grantedScopes,
                refreshToken = token.refreshToken,
                accessToken = token.accessToken,
                expirationTime = token.expirationTime
            )
        } catch (e: Exception) {
            Log.w(LOGTAG, e.toString())
            // Only OAuth errors are turned into an unauthorized result or a retry; other failures,
            // such as I/O errors, reach the caller unchanged.
            if (e !is SznOAuthException && e !is SznOAuthRequestException)
                throw e

            // Reached only for OAuth errors; any other exception was rethrown above. With no app
            // refresh token the master token itself failed, so the account is returned
            // unauthorized with its scopes cleared.
            if (account.refreshToken.isEmpty()) {
                val unauthorized = account.copy()
                unauthorized.setUnauthorized()
                unauthorized.scopes = ""
                return unauthorized
            }
            // The app refresh token failed, retry with the master token
            return refreshAccountScopes(account.copy(scopes = scopes, refreshToken = "", accessToken = ""), scopes)
        }
    }
    //endregion

    /**
     * Replaces local accounts by the remote set.
     */
    internal fun copyRemoteAccounts(remoteSet: RemoteAccountSet) {
        Log.d(LOGTAG, "Remote sync: Copy from ${remoteSet.packageName} - ${remoteSet.accountSetVersion}")
        for (remote in remoteSet.accounts) {
            saveRemoteAccount(remote)
        }
        updateAccountSetVersion(System.currentTimeMillis())
    }

    /**
     * Merges the local accounts with the remote set: removes accounts missing remotely,
     * adds new remote accounts and updates master tokens of existing ones.
     */
    internal fun mergeRemoteAccounts(localSet: LocalAccountSet, remoteSet: RemoteAccountSet)
    {
        Log.d(LOGTAG, "Remote sync: Merge with ${remoteSet.packageName} - ${remoteSet.accountSetVersion}")

        // An account stored locally but absent from the remote set is removed, so the remote set
        // decides which accounts exist; for example local {a, b} merged with remote {b, c} removes
        // a, adds c and updates b.
        val accountsToRemove = localSet.accounts.filter { local -> remoteSet.accounts.find { it.user == local } == null }
        val accountsToAdd = ArrayList<RemoteAccountInfo>()
        val accountsToUpdate = ArrayList<RemoteAccountInfo>()
        for (remote in remoteSet.accounts) {
            if (localSet.accounts.contains(remote.user))
                accountsToUpdate.add(remote)
            else
                accountsToAdd.add(remote)
        }

        Log.d(LOGTAG, "Remote sync: Adding accounts - ${accountsToAdd.map { it.user.accountName }}")
        Log.d(LOGTAG, "Remote sync: Removing accounts - ${accountsToRemove.map { it.accountName }}")
        Log.d(LOGTAG, "Remote sync: Updating accounts - ${accountsToUpdate.map { it.user.accountName }}")

        // Removals run before additions, and updates change only the master token; the app refresh
        // and access tokens of an existing account are kept.
        accountsToRemove.forEach { removeAccountLocal(it) }
        accountsToAdd.forEach { saveRemoteAccount(it) }
        for (remote in accountsToUpdate) {
            val user = remote.user
            val account = accountStorage.getAccountInfo(user)
            if (account != null) {
                Log.d(LOGTAG, "Updating existing account from remote: ${user.accountName}")
                account.masterToken = remote.masterRefreshToken
                accountStorage.updateAccountInfo(account)
            }
        }
        // The stored version takes the remote set's version, while copyRemoteAccounts stamps the
        // current time instead.
        updateAccountSetVersion(remoteSet.accountSetVersion)
    }

    internal fun updateAccountSetVersion(version: Long) {
        // commit() writes synchronously; this runs on the storage thread, so the version is saved
        // before the sync returns.
        preferences.edit().putLong("sznAccountSetVersion", version).commit()
    }

    //region remote add & getAccounts
    /**
     * Saves a remote account if it is not stored locally yet.
     */
    private fun saveRemoteAccount(remote: RemoteAccountInfo)
    {
        val currentAccount = accountStorage.getAccountInfo(remote.user)
        // An account that already exists is left as it is; its callbacks fire only for a new
        // account.
        if (currentAccount == null) {
            Log.d(LOGTAG, "Saving remote account: ${remote.user.accountName} - ${remote.packageName}")

            // A remote account is stored with only its master token: no scopes, no app tokens and
            // zero times, so the first access token request goes through the master-token branch
            // of refreshAccountScopes.
            val newAccount = AccountInfo(remote.user.userId, remote.user.accountName,"","","",0L, 2, 0L, 0L, "", remote.masterRefreshToken)
            accountStorage.addAccount(newAccount)

            val remoteUser = remote.user
            synchronized(accountCallbacksLock) {
                accountCallbacks.forEach { callback ->
                    callback.onRemoteAccountSaved(remoteUser)
                }
            }
        }
    }

    /**
     * Stores the account locally and, if enabled, registers it in the system account settings.
     */
    internal fun addAccountToLocal(account: AccountInfo) {
        Log.d(LOGTAG, "Adding account to local: ${account.accountName}")
        accountStorage.addAccount(account)
        // Only the default manager registers the account in the system settings, and only when
        // showInSettings is set; a failure is logged and does not stop the local add.
        if (authorizationInfo.showInSettings && accountManagerName == DEFAULT_ACCOUNT_MANAGER_NAME) {
            try {
                AccountManager.get(application).addAccountExplicitly(Account(account.accountName, authorizationInfo.accountType), null, null)
            }
            catch (e: Exception) {
                Log.e(LOGTAG, e.toString())
                logger?.logError(e)
            }
        }
    }

    /**
     * Adds a new user and broadcasts the account sync
     */
    internal suspend fun addAccount(token: Token, appScopes: String): SznUser {
        Log.d(LOGTAG, "Adding new account: ${token.accountName}")

        val user = SznUser(token.accountName, token.userId)

        withContext(dispatcher) {
            // The login refresh token is weakened to the app scopes and exchanged for app tokens;
            // the unweakened token is kept as the master token.
            val appToken = refreshTokenWithScopes(token.refreshToken, appScopes)
            AddAccountAction(
                this@SznAccountManager,
                AccountInfo(user.userId, user.accountName, appScopes, appToken.refreshToken, appToken.accessToken,
                    0L, 0, appToken.expirationTime, System.currentTimeMillis(), "", token.refreshToken)
            ).run()
        }
        // The callbacks run after the storage write and outside the dispatcher, so a callback that
        // reads storage finds the new account.
        synchronized(accountCallbacksLock) {
            accountCallbacks.forEach { it.onAccountAuthorized(user) }
        }
        broadcastAccountSync()
        return user
    }

    /**
     * Registers a set of handlers to account operations.
     */
    fun addAccountManagerCallbacks(callbacks: IAccountManagerCallbacks) {
        synchronized(accountCallbacksLock) {
            accountCallbacks.add(callbacks)
        }
    }

    /**
     * Broadcasts the account sync to other applications.
     */
    private fun broadcastAccountSync()
    {
        if(remoteEnabled) {
            Log.d(LOGTAG, "Broadcasting account sync")
            val remoteAccountProvider = RemoteAccountProvider(application, authorizationInfo)
            remoteAccountProvider.syncAccounts()
        }
    }
    //endregion

    /**
     * Copies the account of [user] from [sourceAccountManager] to this manager
     */
    suspend fun copyAccount(sourceAccountManager: SznAccountManager, user: SznUser) {
        // Copying to a manager with the same name does nothing, and an unknown user is skipped
        // without an error.
        if (this.accountManagerName == sourceAccountManager.accountManagerName) return
        val accountRefreshClone = sourceAccountManager.getAccountInfo(user) ?: return

        withContext(dispatcher) {
            addAccountToLocal(accountRefreshClone)
        }
        broadcastAccountSync()
    }

    /**
     * Select the default account.
     */
    private fun setDefaultAccountIntern(user: SznUser) {
        val account = accountStorage.getAccountInfo(user) ?: throw SznNoAccountException(user)
        account.lastDefaultTime = System.currentTimeMillis()
        accountStorage.updateAccountInfo(account)
    }

    private fun setSelectionRequired(required: Boolean) {
        // apply() writes asynchronously, but the in-memory value is updated at once, so a later
        // read of the flag already sees it.
        preferences.edit().putBoolean("accountSelectionRequired", required).apply()
    }

    //region private removeAccount & refresh

    /**
     * Removes the user from the local storage and from the system accounts.
     */
    private fun removeAccountLocal(user: SznUser) {
        Log.d(LOGTAG, "Removing account from local: ${user.accountName}")

        // The callbacks and the system account removal run only when the storage removal succeeds.
        if (!accountStorage.removeAccount(user)) {
            logger?.logInvalidState(SznInvalidStateException("Failed to remove account: ${user.userId}"))
        }
        else {
            synchronized(accountCallbacksLock) {
                accountCallbacks.forEach { it.onAccountRemoved(user) }
            }

            try {
                AccountManager.get(application).removeAccount(Account(user.accountName, authorizationInfo.accountType), null, null)
            }
            catch (e: Exception) {
                Log.e(LOGTAG, e.toString())
                logger?.logError(e)
            }
        }
    }

    /**
     * Invalidation of a local access token.
     */
    private fun invalidateLocalAccessToken(user: SznUser) {
        if (!accountStorage.invalidateAccessToken(user)) {
            logger?.logInvalidState(SznInvalidStateException("Failed to invalid access token: ${user.userId}"))
        }
    }

    private fun notifyAccountUnauthorized(user: SznUser) {
        synchronized(accountCallbacksLock) {
            accountCallbacks.forEach { it.onAccountUnauthorized(user) }
        }
    }

    /**
     * Invalidates the local access token of the [user]
     */
    suspend fun invalidateAccessToken(user: SznUser) {
        withContext(dispatcher) { invalidateLocalAccessToken(user) }
    }

    /**
     * Invalidates the local refresh token of the [user]
     */
    suspend fun invalidateRefreshToken(user: SznUser) {
        withContext(dispatcher) { accountStorage.updateRefreshToken(user, "") }
    }

    /**
     * Returns true if the account has authorization
     */
    private suspend fun verifyAccountAuthorization(user: SznUser, invalidateOnFail: Boolean) : Boolean
    {
        val account = accountStorage.getAccountInfo(user)
        if(account != null) {
            try {
                val accessToken = fetchAccessToken(user, account.scopes)

                withContext(Dispatchers.IO) {
                    AuthorizedScopesLambda(this@SznAccountManager, accessToken)()
                }

                return true
            }
            catch (e: Exception) {
                // An unauthorized account gives false without revoking anything. Other OAuth or
                // request failures first invalidate the access token and try once more with
                // invalidateOnFail false; if that also fails, the account is revoked locally only.
                if (e is SznAccountUnauthorizedException) return false
                if ((e is SznRequestUnauthorized || e is SznOAuthException)) {
                    if(!invalidateOnFail) {
                        revokeAuthorization(user, false)
                        return false
                    }
                    invalidateLocalAccessToken(user)
                    return verifyAccountAuthorization(user, false)
                }
                else
                    throw e
            }
        }
        return false
    }

    /**
     * Invalidates the authorization and optionally revokes it on the backend.
     */
    suspend fun revokeAuthorization(user: SznUser, revokeOnBackend: Boolean = true) {
        Log.d(LOGTAG, "Revoking authorization for: ${user.accountName}")

        val revoked = withContext(dispatcher) { accountStorage.revokeAuthorization(user, revokeOnBackend) }
        // The unauthorized callbacks fire only when storage reports something revoked, that is, a
        // non-null result.
        if(revoked != null) {
            notifyAccountUnauthorized(user)
        }
    }
    //endregion

    /**
     * Selects [user] as the default account (the account dialogs' selection).
     */
    suspend fun selectAccount(user: SznUser) {
        setDefaultAccount(user)
    }

    /**
     * Logs [user] out of this app and, through the account sync, of the sibling apps.
     */
    suspend fun logOutAccount(user: SznUser) {
        removeAccount(user)
    }

    /**
     * The sibling apps that hold [user] too (asked through their content providers).
     */
    internal suspend fun getRemoteAppsWithAccount(user: SznUser): List<RemoteAppInfo> = withContext(Dispatchers.IO) {
        RemoteAccountProvider(application, authorizationInfo).getAppsWithAccount(user)
    }

    //region token scopes and revocation asked of the authorization server
    private suspend fun IAccountStorage.getScopesForRefreshToken(refreshToken: String): String =
        tokenProvider.listAuthorizedScopes(ITokenProvider.TokenType.Refresh, refreshToken)

    private suspend fun IAccountStorage.getMasterTokenScopes(user: SznUser): String {
        val account = getAccountInfo(user) ?: throw SznNoAccountException(user)
        return tokenProvider.listAuthorizedScopes(ITokenProvider.TokenType.Refresh, account.masterToken)
    }

    /**
     * Clears the tokens of [user] (after revoking this app's refresh token on the server when
     * [revokeOnBackend]; the master token is shared with the sibling apps); returns the account,
     * or null when there is none.
     */
    private suspend fun IAccountStorage.revokeAuthorization(user: SznUser, revokeOnBackend: Boolean): AccountInfo? {
        val account = getAccountInfo(user) ?: return null
        if (revokeOnBackend && account.refreshToken.isNotEmpty()) {
            try {
                tokenProvider.revokeToken(ITokenProvider.TokenType.Refresh, account.refreshToken)
            } catch (e: Exception) {
                Log.w(LOGTAG, e.toString())
            }
        }
        account.setUnauthorized()
        updateAccountInfo(account)
        return account
    }
    //endregion

    /**
     * Removes the user.
     */
    suspend fun removeAccount(user: SznUser) {
        withContext(dispatcher) { removeAccountLocal(user) }

        broadcastAccountSync()
    }

    /**
     * Unregisters handlers to account operations.
     */
    fun removeAccountManagerCallbacks(callbacks: IAccountManagerCallbacks) {
        synchronized(accountCallbacksLock) {
            accountCallbacks.remove(callbacks)
        }
    }

    //region Scopes
    /**
     * Refreshes the token, first weakening it to [scopesToKeep] if any are given.
     */
    private suspend fun refreshTokenWithScopes(refreshToken: String, scopesToKeep: String) : Token
    {
        Log.d(LOGTAG, "Scopes to keep in app token: $scopesToKeep")
        // An empty scope list skips weakening and refreshes with the given token as it is.
        val appToken = if (scopesToKeep.isEmpty())
            refreshToken
        else
            tokenProvider.weakenRefreshToken(refreshToken, scopesToKeep, ITokenProvider.WeakenType.Preserve)

        return tokenProvider.refreshToken(appToken)
    }

    /**
     * Removes the specified scopes from the refresh token of the [user] and returns the remaining scopes.
     *
     * If no scopes are given, the current scopes are returned.
     */
    suspend fun removeScopes(user: SznUser, scopesToRemove: String) : String
    {
        // Blank input changes nothing and returns the stored scopes, or "" when there are none.
        if(scopesToRemove.isBlank())
            return accountStorage.getScopes(user) ?: ""

        val tokenWithRemovedScopes = getRefreshToken(user)
        val appToken = tokenProvider.weakenRefreshToken(tokenWithRemovedScopes, scopesToRemove)
        // The local access token is invalidated before the scopes are stored, so no token that
        // still holds the removed scopes is returned later.
        invalidateLocalAccessToken(user)

        val resultScopeCodes = accountStorage.removeScopes(user, scopesToRemove)

        // A failed update of the refresh token is logged and does not stop the method, so the
        // reduced scope codes are still returned.
        if(!accountStorage.updateRefreshToken(user, appToken)) {
            logger?.logInvalidState(SznInvalidStateException("Failed to update refresh token: ${user.userId}"))
        }

        return resultScopeCodes
    }
    //endregion

    /**
     * Opens an activity in which the user logs into the account.
     */
    fun login(resultActivity: Activity, loginExtras: LoginActivityExtras) {
        val intentActivity = LoginActivityResultContract()
        resultActivity.startActivityForResult(intentActivity.createIntent(application, loginExtras), 0)
    }

    /**
     * Opens an activity in which the user logs into the account.
     */
    @Deprecated(
        message = "Pouzijte SznAccountManager.login(resultActivity: Activity, loginExtras: LoginActivityExtras)",
        replaceWith = ReplaceWith("    login(\n      resultActivity, LoginActivityExtras(\n        scopes = scopes,\n        stats = stats,\n        accountManagerName = name,\n      )\n    )")
    )
    fun login(resultActivity: Activity, scopes: String, stats: SznLoginStats) {
        login(resultActivity, LoginActivityExtras(scopes, stats, accountManagerName))
    }

    /**
     * Opens an activity in which the user logs into the account.
     */
    @Deprecated(
        message = "Pouzijte SznAccountManager.login(resultActivity: Activity, loginExtras: LoginActivityExtras)",
        replaceWith = ReplaceWith("login(      resultActivity, LoginActivityExtras(\n        scopes = scopes,\n        stats = stats,\n        accountName = accountName,\n        titleId = titleId,\n        extras = extras,\n        accountManagerName = name,\n        language = language,\n        themeMode = themeMode,\n      ))")
    )
    @JvmOverloads
    fun login(
        resultActivity: Activity,
        accountName: String,
        scopes: String,
        stats: SznLoginStats,
        titleId: String? = "",
        language: String = "",
        extras: Bundle? = null,
        themeMode: SznAccountActivity.ThemeMode = SznAccountActivity.ThemeMode.Light
    ) {
        login(
            resultActivity, LoginActivityExtras(
                scopes, stats,
                accountManagerName,
                accountName,
                titleId,
                language,
                extras,
                themeMode
            )
        )
    }

    /**
     * Shows the account selection once the [activity] is resumed, if it is required.
     */
    fun showAccountSelectionIfNeeded(activity: FragmentActivity, listener: ISznAccountDialogListener) {
        activity.lifecycleScope.launchWhenResumed {
            // isAccountSelectionRequired switches to the dispatcher itself, so the outer
            // withContext adds nothing to it.
            val isRequired = withContext(dispatcher) { isAccountSelectionRequired() }

            if(isRequired) {
                listener.onAccountSelectionRequired(activity)
            }
        }
    }

    /**
     * Synchronizes user accounts on a remote request.
     */
    internal suspend fun syncRemoteAccounts(remoteApiVersion: Int) {
        Log.d(LOGTAG, "Syncing accounts by remote request with version $remoteApiVersion")
        if(remoteEnabled) {
            syncRemoteAccounts()
        }
    }

    /**
     * Synchronizes user accounts with the accounts of other applications.
     */
    internal suspend fun syncRemoteAccounts() {
        // The remote accounts are read before switching to the storage dispatcher, so the storage
        // thread is not held while they are fetched.
        val remoteSet = if(remoteEnabled) {
            val remoteAccountProvider = RemoteAccountProvider(application, authorizationInfo)
            remoteAccountProvider.getAccounts()
        } else
            null

        withContext(dispatcher) {
            // The account set versions decide: the remote set is copied into an uninitialised
            // local one and merged only when it is newer.
            unnamed.syncRemoteAccounts(this@SznAccountManager, remoteSet)
        }
    }
}
