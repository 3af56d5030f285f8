/*
 * Tests under Robolectric the account manager's token and scope rules, the login result helper,
 * profile parsing and connectivity receivers. Each test first calls AuthTestSupport.reset and logs
 * the test user in. manager is looked up through getInstance on every use. revokeAtServer posts to
 * the revoke endpoint so the server refuses a token the app still holds, which is how the retry
 * paths are reached.
 */
package cz.obrirel.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.connectivity.ConnectivityChangeFlowable
import cz.obrirel.auth.connectivity.ConnectivityService
import cz.obrirel.auth.exception.SznAccountUnauthorizedException
import cz.obrirel.auth.exception.SznScopesNotAuthorized
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.auth.profile.UserProfileProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CnsPrefs
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules the login and account jobs rest on: token refresh and retry, scope narrowing, login results. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class AuthRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use calls getInstance afresh instead of keeping one instance in a field.
     */
    private val manager get() = SznAccountManager.getInstance(app, VersionCompatibilityCheck.currentCheck)
    /**
     * Account name and user id 1001 match the account that setUp logs in.
     */
    private val jana = SznUser("jana@portal.example", 1001)
    private val scopesUrl = "https://login.portal.example/api/v1/oauth/scopes?grant_type=access_token"

    @Before
    fun setUp() {
        AuthTestSupport.reset()
        AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana")
    }

    /** The app's user takes no names stored for another user, whose stored profile is wiped. */
    @Test
    fun userProfileTakesNoNamesStoredForAnotherUser() {
        val prefs = CnsPrefs.getInstance(app)
        // The stored user id 1002 differs from the profile's 1001, so fillFromPrefs must ignore
        // the stored first name, and the stored user then reads back as null.
        prefs.put(CnsPrefs.USER_ID, 1002)
        prefs.put(CnsPrefs.USER_ACCOUNT_NAME, "petr@portal.example")
        prefs.put(CnsPrefs.USER_FIRSTNAME, "Petr")
        val profile = SznUserProfile(jana).apply { fillFromPrefs(app) }
        assertEquals(null, profile.firstName)
        assertEquals(null, prefs.sznUser)
    }

    @Test
    fun accessTokenIsRenewedWhenInvalidatedAndWidenedForNewScopes() = runBlocking {
        val first = manager.obtainAccessToken(jana, "identity")
        // A second call for the same user and scope returns the same token.
        assertEquals(first, manager.obtainAccessToken(jana, "identity"))
        manager.invalidateAccessToken(jana)
        // After invalidation the same call yields a different token that still carries the
        // requested scope.
        val renewed = manager.obtainAccessToken(jana, "identity")
        assertNotEquals(first, renewed)
        assertTrue(manager.getAccessTokenScopes(renewed).split(",").contains("identity"))

        // Asking for a scope the account lacks adds it: afterwards the account's scopes hold both
        // identity and podcasts.
        manager.obtainAccessToken(jana, "podcasts")
        assertTrue(manager.getScopes(jana).split(",").containsAll(listOf("identity", "podcasts")))
    }

    @Test
    fun authorizedClientRetriesOnceWithANewTokenWhenTheServerRejectsIt() {
        val client = manager.authorizeHttpClient(OkHttpClient(), jana, "identity", SznAuthMethod.Bearer)
        val token = runBlocking { manager.obtainAccessToken(jana, "identity") }
        // The client now holds a token the server refuses, so a 200 below is reached only through
        // a retry with a fresh token.
        revokeAtServer(token)

        client.newCall(Request.Builder().url(scopesUrl).build()).execute().use { response ->
            assertEquals(200, response.code)
            assertTrue(response.body!!.string().contains("identity"))
        }
        // The retry also replaced the token the manager keeps for the user.
        assertNotEquals(token, runBlocking { manager.peekAuthToken(jana) })
    }

    /** The profile of a user whose access token the profile service no longer takes loads: its 401 is retried once with a new token. */
    @Test
    fun profileLoadsAfterTheServiceRejectedTheToken() = runBlocking {
        revokeAtServer(manager.obtainAccessToken(jana, UserProfileProvider.SCOPE_USER_INFO))
        // The first name arrives only if the provider retries its 401 with a new token.
        assertEquals("Jana", UserProfileProvider.createInstance(app).getUserInfo(jana).firstname)
    }

    @Test
    fun keepingScopesNarrowsTheAccountOrRefusesScopesItLacks() = runBlocking {
        // Keeping identity and r:ucet narrows both the returned scopes and the refresh token's
        // scopes on the server to exactly that set.
        val kept = manager.keepScopes(jana, "identity,r:ucet")
        assertEquals(setOf("identity", "r:ucet"), kept.split(",").toSet())
        assertEquals(setOf("identity", "r:ucet"), manager.getRefreshTokenScopes(manager.getRefreshToken(jana)).split(",").toSet())
        // podcasts is not among the kept scopes, so asking to keep it fails with
        // SznScopesNotAuthorized.
        assertTrue(runCatching { manager.keepScopes(jana, "identity,podcasts") }.exceptionOrNull() is SznScopesNotAuthorized)
    }

    @Test
    fun revokedAccountStaysListedButUnauthorized() = runBlocking {
        val unauthorized = ArrayList<SznUser>()
        manager.addAccountManagerCallbacks(object : IAccountManagerCallbacks {
            override fun onAccountUnauthorized(user: SznUser) { unauthorized += user }
        })
        val refreshToken = manager.getRefreshToken(jana)
        // Revoking calls onAccountUnauthorized once, keeps the account in getAccounts, and makes
        // access token requests fail.
        manager.revokeAuthorization(jana)

        assertEquals(listOf(jana), unauthorized)
        assertEquals(listOf(jana), manager.getAccounts())
        assertFalse(manager.isAccountAuthorized(jana))
        assertTrue(runCatching { manager.obtainAccessToken(jana, "identity") }.exceptionOrNull() is SznAccountUnauthorizedException)
        // the server no longer knows the app's refresh token
        assertTrue(runCatching { manager.getRefreshTokenScopes(refreshToken) }.isFailure)
    }

    @Test
    fun loginResultsReachTheListener() {
        val events = ArrayList<String>()
        val listener = object : SznAccountListener {
            override fun onUserLoggedIn(user: SznUser, loginExtras: Bundle?) { events += "in ${user.accountName}" }
            override fun onCancel() { events += "cancel" }
            override fun onLoginError(errorMessage: String, loginExtras: Bundle?) { events += "error $errorMessage" }
        }
        // Request code 7 is not handled: handleResult returns false and no event is added, as the
        // final list of three entries shows.
        assertFalse(SznLoginResultHelper.handleResult(7, Activity.RESULT_CANCELED, null, listener))
        SznLoginResultHelper.handleResult(0, Activity.RESULT_CANCELED, null, listener)
        SznLoginResultHelper.handleResult(0, SznAccountActivity.RESULT_LOGIN_ERROR,
            Intent().putExtra(SznAccountActivity.KEY_ERROR_MESSAGE, "State in code is different from request state"), listener)
        // RESULT_OK with extras that hold no user becomes a login error whose message includes the
        // bundle.
        SznLoginResultHelper.handleResult(0, Activity.RESULT_OK, Intent().putExtra("other", 1), listener)
        assertEquals(listOf("cancel", "error State in code is different from request state",
            "error Cannot parse user from extras: Bundle[{other=1}]"), events)
    }

    /** A profile field that the service sends as JSON null reads as empty, not as the text "null". */
    @Test
    fun profileFieldsSentAsNullReadAsEmpty() {
        // firstname and avatar_url arrive as JSON null.
        val info = UserInfo.fromJson(jana, JSONObject("""{"user_id":1001,"username":"jana","domain":"portal.example","firstname":null,"avatar_url":null}"""))
        assertEquals("", info.firstname)
        assertEquals("", info.avatarUrl)
    }

    /** A subscriber that takes only the current connectivity leaves no receiver registered. */
    @Test
    fun firstConnectivityStateLeavesNoReceiverRegistered() {
        // Counts registered receivers that are ConnectivityChangeFlowable instances; the count
        // taken before subscribing includes the one held by the resumed login screen.
        val receivers = { shadowOf(app).registeredReceivers.count { it.broadcastReceiver is ConnectivityChangeFlowable } }
        val before = receivers() // the login screen's, still resumed
        // blockingFirst takes one item and then disposes the subscription, which must unregister
        // the receiver it added.
        ConnectivityService(app).connectivityChangeFlowable.blockingFirst()
        assertEquals(before, receivers())
    }

    /** The server forgets [accessToken] (as when it expires there before the app knows). */
    private fun revokeAtServer(accessToken: String) {
        // Sends the token as a form body with token_type_hint access_token; a 200 answer confirms
        // the server accepted the revocation.
        val connection = URL("https://login.portal.example/api/v1/oauth/revoke").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("token_type_hint=access_token&token=$accessToken".toByteArray()) }
        assertEquals(200, connection.responseCode)
    }
}
