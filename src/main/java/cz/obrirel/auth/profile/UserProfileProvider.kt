/*
 * Assembles the user profile features from a remote profile API, a local user-info store and an
 * app-private avatar directory. createInstance builds an account manager, its HTTP client, a
 * UserProfileAPIImpl and the storage, then passes them to the constructor. getUserInfo fetches
 * through the API with a CacheableUserInfoParser over the same storage, so each successful fetch
 * also refreshes what getCachedUserInfo later reads without going to the network. The blocking
 * variants wrap the suspend calls in runBlocking and hold the calling thread until they finish.
 * Avatar files sit under filesDir/userData, one per userId, and this class only looks them up.
 */
package cz.obrirel.auth.profile

import android.app.Application
import android.content.Context
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.okhttp.HttpClient
import cz.obrirel.auth.profile.api.CacheableUserInfoParser
import cz.obrirel.auth.profile.api.IUserInfoStorage
import cz.obrirel.auth.profile.api.IUserProfileAPI
import cz.obrirel.auth.profile.api.UserProfileAPIImpl
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import unnamed.userInfoLoader

/**
 * Provides access to user profile related information.
 */
class UserProfileProvider {

    /**
     * Application context when built through createInstance; used to resolve filesDir for avatar
     * files.
     */
    private val appContext: Context
    private val userProfileApi: IUserProfileAPI
    private val userInfoStorage: IUserInfoStorage
    private val httpClient: OkHttpClient

    constructor(context: Context, remoteUserProfileApi: IUserProfileAPI,
                userInfoStorage: IUserInfoStorage, httpClient: OkHttpClient) {
        this.appContext = context
        this.userProfileApi = remoteUserProfileApi
        this.userInfoStorage = userInfoStorage
        this.httpClient = httpClient
    }

    companion object {

        const val SCOPE_PROFILE = "rus-login"
        /**
         * Scope requested by UserProfileAPIImpl when it authorizes the user-info request.
         */
        const val SCOPE_USER_INFO = "r:ucet"

        /**
         * Subdirectory of filesDir that holds one avatar file per user.
         */
        const val USER_AVATAR_CACHE_DIR = "userData"
        // 10 minutes in milliseconds
        const val USER_AVATAR_CACHE_TIME = 10 * 60 * 1000

        /**
         * Creates a new instance of UserProfileProvider.
         */
        fun createInstance(context: Context): UserProfileProvider {
            // Same as the two-argument overload with the account manager name "accountDatabase".
            return createInstance(context, "accountDatabase")
        }

        /**
         * Creates a new instance of UserProfileProvider.
         */
        fun createInstance(context: Context, accountManagerName: String): UserProfileProvider {
            val appContext = context.applicationContext
            // The cast throws ClassCastException if the application context is not an Application.
            val accountManager = SznAccountManager.getInstance(appContext as Application, accountManagerName, VersionCompatibilityCheck.currentCheck)
            // One client keyed by the account manager's instanceId; the API and the provider are
            // given this same client.
            val httpClient = HttpClient.getHttpClient(context, accountManager.instanceId)
            val userProfileApi = UserProfileAPIImpl(accountManager, httpClient)
            val userInfoStorage = ApplicationComponents.provideUserInfoStorage(context, accountManager.name)
            return UserProfileProvider(appContext, userProfileApi, userInfoStorage, httpClient)
        }

    }

    /**
     * Creates the userData directory on demand and returns the path whether or not the file
     * exists, e.g. userId 42 gives filesDir/userData/user_avatar_42.
     */
    fun resolveAvatarFile(user: SznUser): File {
        var dir = File(appContext.filesDir, USER_AVATAR_CACHE_DIR)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        return File(dir, "/user_avatar_${user.userId}")
    }

    /**
     * Returns null both when no file exists and when a directory has that name.
     */
    fun getCachedUserAvatarFile(user: SznUser): File? {
        val avatarFile = resolveAvatarFile(user)
        return if (avatarFile.exists() && avatarFile.isFile) {
            avatarFile
        } else {
            null
        }
    }

    /**
     * Obtain basic user informations.
     */
    suspend fun getUserInfo(user: SznUser): UserInfo {
        // Built per call; on a status 200 response it also writes the raw JSON to userInfoStorage.
        val userInfoParser = CacheableUserInfoParser(user, this.userInfoStorage)

        return this.userProfileApi.getUser(user, userInfoParser)
    }

    /**
     * Obtain basic user informations.
     */
    fun getUserInfoBlocking(user: SznUser): UserInfo {
        // Holds the calling thread until the network fetch and parsing finish, and rethrows their
        // exceptions.
        return runBlocking {
            return@runBlocking getUserInfo(user)
        }
    }

    /**
     * Obtain basic user informations from the local storage.
     */
    suspend fun getCachedUserInfo(user: SznUser): UserInfo? {
        // Reads only local storage, so it returns null when nothing has been saved for this user.
        return this.userInfoStorage.getUserInfo(user)
    }

    /**
     * Gets the user's profile url associated info.
     */
    suspend fun getUserProfileUrl(user: SznUser): String {
        // UserProfileAPIImpl returns the environment's profileHost here.
        return this.userProfileApi.getUserProfileUrl(user)
    }

    /**
     * Gets the user's profile url associated info.
     */
    fun getUserProfileUrlBlocking(user: SznUser): String {
        return runBlocking {
            return@runBlocking getUserProfileUrl(user)
        }
    }

    /**
     * Cold flow: nothing runs until collection, and each collection emits the single result of
     * userInfoLoader.
     */
    fun obtainUserInfo(user: SznUser): Flow<UserInfo> = flow {
        emit(userInfoLoader(user))
    }

    /**
     * The emitted value is a local absolute file path; with no cached file the flow completes
     * without emitting.
     */
    fun obtainUserAvatarUrl(user: SznUser): Flow<String> = flow {
        // emits the path of the cached avatar file, if there is one
        getCachedUserAvatarFile(user)?.let { emit(it.absolutePath) }
    }

}
