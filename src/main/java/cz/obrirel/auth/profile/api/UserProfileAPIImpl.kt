/*
 * Fetches profile data over HTTP using a bearer-authorized client from the account manager with
 * the user-info scope. It passes the raw body to the caller's parser. The blocking network call
 * runs on Dispatchers.IO. The profile URL it reports is the environment's profileHost, the same
 * endpoint getUser requests.
 */
package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthMethod
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.auth.profile.UserProfileProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * API component implementation for [UserProfileProvider].
 */
class UserProfileAPIImpl : IUserProfileAPI {

    private val accountManager: SznAccountManager
    private val httpClient: OkHttpClient

    constructor(sznAccountManager: SznAccountManager, httpClient: OkHttpClient) {
        this.accountManager = sznAccountManager
        this.httpClient = httpClient
    }

    override suspend fun getUser(user: SznUser, userInfoParser: IUserInfoParser): UserInfo {
        // Read from the current authorization info on every call, before switching dispatcher.
        val profileHost = accountManager.authorizationInfo.environment.profileHost

        return withContext(Dispatchers.IO) {
            // loads the user info json of the user's access token from the profile host and hands
            // it to the parser
            val request = Request.Builder().url(profileHost).build()
            // A per-call client derived from the shared base client; the account manager attaches
            // the user's token for SCOPE_USER_INFO.
            val client = accountManager.authorizeHttpClient(httpClient, user, UserProfileProvider.SCOPE_USER_INFO, SznAuthMethod.Bearer)
            // execute() blocks, hence the IO dispatcher; use closes the response. The HTTP status
            // code is not checked here, and a null body becomes an empty string, which the JSON
            // parser then rejects.
            val json = client.newCall(request).execute().use { response ->
                response.body?.string() ?: ""
            }
            return@withContext userInfoParser.parseUserInfo(user, json)
        }
    }

    override suspend fun getUserProfileUrl(user: SznUser): String {
        return withContext(Dispatchers.IO) {
            // Returns the same host that getUser requests.
            return@withContext accountManager.authorizationInfo.environment.profileHost
        }
    }

    companion object {
    }

}
