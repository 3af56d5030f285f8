/*
 * Drives the full sign-in path. SznAccountManager.login starts SznAccountActivity, AuthTestSupport
 * posts the login form to the server and feeds the redirect back into the activity's WebView, and
 * the finished activity's result is read the way the caller would get it. The stored accounts are
 * then checked through SznAccountManager, the system AccountManager and the account dialog. Each
 * test starts from AuthTestSupport.reset, so accounts from an earlier test do not leak in.
 */
package cz.obrirel.auth

import android.accounts.AccountManager
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.accountdialog.SznAccountDialog
import cz.obrirel.auth.app.accountdialog.SznCommonAccountDialogListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Log in through the login screen, then pick, switch (also in the account dialog) and remove accounts. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class AuthLoginJobTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use calls getInstance again; a stored value would be built with the test
     * instance, before setUp's reset clears the cached managers.
     */
    private val manager get() = SznAccountManager.getInstance(app, VersionCompatibilityCheck.currentCheck)

    @Before
    fun setUp() = AuthTestSupport.reset()

    @Test
    fun loginScreenSignsInAtTheServiceAndReturnsTheAccount() {
        // Signs in with the default scope, identity; the returned activity has already finished.
        val activity = AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana")

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        var loggedIn: SznUser? = null
        // Request code 0 is the one handleResult acts on; AuthRulesTest shows that another code is
        // ignored.
        SznLoginResultHelper.handleResult(0, result.resultCode, result.resultIntent, object : SznAccountListener {
            override fun onUserLoggedIn(user: SznUser, loginExtras: Bundle?) { loggedIn = user }
            override fun onCancel() = Unit
            override fun onLoginError(errorMessage: String, loginExtras: Bundle?) = Unit
        })
        val jana = SznUser("jana@portal.example", 1001)
        assertEquals(jana, loggedIn)
        runBlocking {
            assertEquals(listOf(jana), manager.getAccounts())
            assertEquals(jana, manager.getDefaultAccount())
            // A non-empty access token shows that the login stored working credentials, not just
            // an account entry.
            assertTrue(manager.obtainAccessToken(jana, "identity").isNotEmpty())
        }
        // shown in the system's account settings under the type of the authenticator XML
        assertEquals("jana@portal.example", AccountManager.get(app).getAccountsByType("cz.obrirel.account").single().name)
    }

    @Test
    fun accountsArePickedSwitchedAndRemoved() {
        AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana")
        // A second login adds a second account alongside the first instead of replacing it.
        AuthTestSupport.logIn(app, "petr@portal.example", "heslo-petr")
        val jana = SznUser("jana@portal.example", 1001)
        val petr = SznUser("petr@portal.example", 1002)
        runBlocking {
            // setDefaultAccount returns a Result, and getOrThrow turns a failure into a test
            // failure.
            manager.setDefaultAccount(jana).getOrThrow()
            assertEquals(jana, manager.getDefaultAccount())
            // selectAccount is expected to make the chosen account the default as well.
            manager.selectAccount(petr)
            assertEquals(petr, manager.getDefaultAccount())
            // Removing the default account makes the remaining account the default again.
            manager.removeAccount(petr)
            assertEquals(listOf(jana), manager.getAccounts())
            assertEquals(jana, manager.getDefaultAccount())
        }
        // The removal also shows in the system's account list under the same account type.
        assertEquals(listOf("jana@portal.example"), AccountManager.get(app).getAccountsByType("cz.obrirel.account").map { it.name })
    }

    @Test
    fun accountDialogListsTheAccountsAndSwitchesToTheChosenOne() {
        AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana")
        AuthTestSupport.logIn(app, "petr@portal.example", "heslo-petr")
        // The dialog uses Material components, so the host gets a MaterialComponents theme before
        // setup creates its views.
        val host = Robolectric.buildActivity(FragmentActivity::class.java)
            .apply { get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar) }.setup().get()
        val chosen = ArrayList<SznUser>()
        // Only onAccountSelected is overridden, to record the choice; the test still expects the
        // default account to switch, which this override does not do itself.
        val listener = object : SznCommonAccountDialogListener(host, "identity", SznLoginStats("ui", "AuthTest")) {
            override fun onAccountSelected(user: SznUser) { chosen += user }
        }

        SznAccountDialog(host, listener).showDialog()
        // Idling the main looper runs the pending fragment transaction, so the dialog exists
        // before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val texts = { view: View -> ArrayList<String>().also { collectTexts(view, it) } }
        // A lambda, so the dialog's decor view is looked up again on every call instead of once.
        val window = { (host.supportFragmentManager.findFragmentByTag("SznAccountDialog") as DialogFragment).dialog!!.window!!.decorView }
        // Display names fill in asynchronously, so the test polls until both appear in the dialog.
        AuthTestSupport.runUntil { texts(window()).containsAll(listOf("Petr Svoboda", "Jana Dvořáková")) }
        val others = window().findViewById<ViewGroup>(R.id.otherAccounts)
        // The last sign-in is the current account, so the other-accounts list holds only the first
        // account, showing its display name and then its account name.
        assertEquals(listOf("Jana Dvořáková", "jana@portal.example"), texts(others))

        // Clicking the first row chooses that account.
        others.getChildAt(0).performClick()
        // Waits for both the callback and the default switching to userId 1001, since both may
        // happen on other threads.
        AuthTestSupport.runUntil { chosen.isNotEmpty() && runBlocking { manager.getDefaultAccount() }?.userId == 1001 }
        assertEquals(listOf(SznUser("jana@portal.example", 1001)), chosen)
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        // Only shown TextViews with text are collected, depth-first in child order; that order is
        // what the list comparisons above rely on.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }

    @Test
    fun loginEndsWithAnErrorWhenTheRedirectDoesNotCarryTheRequestState() {
        // Changing the state parameter in the redirect makes it differ from the state the activity
        // sent.
        val activity = AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana") { it.replace("state=", "state=x") }

        // The mismatch ends the activity with RESULT_LOGIN_ERROR and stores no account.
        assertEquals(SznAccountActivity.RESULT_LOGIN_ERROR, shadowOf(activity).resultCode)
        assertTrue(runBlocking { manager.getAccounts() }.isEmpty())
    }

    @Test
    fun loginShowsTheErrorPageWhenOffline() {
        // Clearing the active network makes the device look offline to the activity.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The intent is built directly from the result contract, without going through login().
        val intent = LoginActivityResultContract().createIntent(app, LoginActivityExtras("identity", SznLoginStats("ui", "AuthTest")))
        val activity = Robolectric.buildActivity(SznAccountActivity::class.java, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // Offline, the WebView is never given a URL and the error layout is shown instead.
        assertEquals(null, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.errorLayout).visibility)
    }
}
