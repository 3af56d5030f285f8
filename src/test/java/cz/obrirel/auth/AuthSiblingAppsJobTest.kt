/*
 * Checks what other apps can see of the signed-in accounts: the content provider, queried through
 * the app's ContentResolver, and SznAccountAuthenticator, bound through SznAuthenticationService.
 * Each test begins from a reset store with one account logged in, so the provider returns exactly
 * one row for the Prod environment. Queries use versioned paths with an env parameter, and a wrong
 * environment or an unknown user id gives a null cursor.
 */
package cz.obrirel.auth

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Sibling apps read the signed-in accounts through SznAccountContentProvider and SznAuthenticationService. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class AuthSiblingAppsJobTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The provider's content authority; every path below it carries the API version.
     */
    private val authority = "content://cz.obrirel.seznamzpravy.sznaccounts"
    private val manager get() = SznAccountManager.getInstance(app, VersionCompatibilityCheck.currentCheck)

    @Before
    fun setUp() {
        AuthTestSupport.reset()
        AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana")
    }

    @Test
    fun siblingAppReadsTheAccountsOfItsEnvironment() {
        val resolver = app.contentResolver
        // The accounts path of API version 1, limited to the Prod environment.
        resolver.query(Uri.parse("$authority/version/1/accounts?env=Prod"), null, null, null, null)!!.use { cursor ->
            assertEquals(1, cursor.count)
            cursor.moveToFirst()
            assertEquals("jana@portal.example", cursor.getString(cursor.getColumnIndex("accountName")))
            assertEquals(1001, cursor.getInt(cursor.getColumnIndex("userId")))
            // the master token lets the sibling app sign the user in without a login page
            assertEquals(manager.getAccountInfo(SznUser("jana@portal.example", 1001))!!.masterToken,
                cursor.getString(cursor.getColumnIndex("masterRefreshToken")))
            // The cursor's extras report the provider's remote API version, 1.
            assertEquals(1, cursor.extras.getInt("remoteApiVersion"))
        }
        // A single account is queried by the userId in its path: 1001 exists, and 1002 gives null.
        assertNotNull(resolver.query(Uri.parse("$authority/account/version/1/1001?env=Prod"), null, null, null, null))
        assertNull(resolver.query(Uri.parse("$authority/account/version/1/1002?env=Prod"), null, null, null, null))
        // The account exists only in Prod, so Test gives null rather than an empty cursor.
        assertNull(resolver.query(Uri.parse("$authority/version/1/accounts?env=Test"), null, null, null, null))
    }

    @Test
    fun authenticatorServiceRefusesNewAccountsAndFollowsRemovalInSettings() {
        // create() runs the service's onCreate; onBind with the authenticator action must return a
        // binder, through which the system reaches the authenticator.
        val service = Robolectric.buildService(SznAuthenticationService::class.java).create().get()
        assertNotNull(service.onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)))

        val authenticator = SznAccountAuthenticator(service)
        // AccountAuthenticatorResponse is built from a Parcel; one holding a null binder, rewound
        // to its start, is enough here.
        val response = Parcel.obtain().run { writeStrongBinder(null); setDataPosition(0); AccountAuthenticatorResponse(this) }
        // "Add account" in the system settings: no token type, no features
        val refused = authenticator.addAccount(response, "cz.obrirel.account", null, null, Bundle())
        // Adding an account from the system settings is refused, with the error message in the
        // result bundle.
        assertEquals("Authenticator not supported!", refused.getString(AccountManager.KEY_ERROR_MESSAGE))

        // the user removes the account in the system settings
        val removal = authenticator.getAccountRemovalAllowed(response, Account("jana@portal.example", "cz.obrirel.account"))
        // Removal is allowed, and the account is also dropped from the manager's own list.
        assertEquals(true, removal.getBoolean(AccountManager.KEY_BOOLEAN_RESULT))
        assertEquals(emptyList<SznUser>(), runBlocking { manager.getAccounts() })
    }
}
