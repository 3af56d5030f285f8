/*
 * Drives the onboarding fragment and the account-select dialog under Robolectric against accounts
 * logged in through AuthTestSupport, checking which account each hands on and which account is the
 * default afterwards. Every test starts from AuthTestSupport.reset and a freshly built, themed
 * FragmentActivity host. The onboarding fragment is attached to that host, and its results are
 * collected by a fragment result listener registered under the same request key the fragment was
 * created with. Compose content is read through its unmerged semantics tree, and click invokes the
 * OnClick action of the innermost node whose subtree holds a given text. Asynchronous work is
 * pumped by runUntil, which advances the main looper until a condition holds.
 */
package cz.obrirel.auth.app.onboarding

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import cz.obrirel.auth.AuthTestSupport
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznLoginStats
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.app.accountdialog.ISznAccountDialogStats
import cz.obrirel.auth.app.accountdialog.SelectDialogUiEvent
import cz.obrirel.auth.app.accountdialog.SznAccountSelectDialog
import cz.obrirel.auth.app.accountdialog.SznDialogUiEvent
import cz.obrirel.auth.app.accountdialog.SznCommonAccountDialogListener
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The onboarding's account step: the onboarding screen and the account-select dialog list the accounts and hand on the chosen one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthOnboardingJobTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so every access calls getInstance again and uses
     * whatever instance it returns after setUp's reset.
     */
    private val manager get() = SznAccountManager.getInstance(app, VersionCompatibilityCheck.currentCheck)
    /**
     * Expected users: the assertions compare these values for equality with fragment results and
     * with the default account, so the name and id must match what the logged-in accounts carry.
     */
    private val jana = SznUser("jana@portal.example", 1001)
    private val petr = SznUser("petr@portal.example", 1002)
    /**
     * Assigned in setUp before every test; the onboarding fragment and the dialog both live in
     * this activity.
     */
    private lateinit var host: FragmentActivity

    @Before
    fun setUp() {
        // The test without accounts relies on this leaving no account logged in from an earlier
        // test.
        AuthTestSupport.reset()
        // The theme is set inside apply, before setup creates the activity's views, so Material
        // widgets inflated later find a MaterialComponents theme.
        host = Robolectric.buildActivity(FragmentActivity::class.java)
            .apply { get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar) }.setup().get()
    }

    /**
     * Polls done and, between checks, advances the paused main looper and sleeps briefly in real
     * time so background threads can post back; fails with "timed out" after 20 seconds of
     * wall-clock time.
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs every task due within the next 16 ms of virtual time, so delayed posts such as
            // frame callbacks keep progressing between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
    }

    /**
     * Returns the fragment's view together with a live list that fills as results arrive.
     */
    private fun showOnboarding(): Pair<View, MutableList<OnBoardingFragment.Result>> {
        val results = ArrayList<OnBoardingFragment.Result>()
        // Registered before the fragment is added so that no result is missed; the "onboarding"
        // key must equal the one passed to newInstance.
        host.supportFragmentManager.setFragmentResultListener("onboarding", host) { result: OnBoardingFragment.Result -> results += result }
        val fragment = OnBoardingFragment.newInstance(LoginActivityExtras("identity", SznLoginStats("ui", "AuthTest")), "onboarding")
        // commitNow attaches the fragment synchronously, so requireView succeeds on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView() to results
    }

    /** Semantics nodes of the screen: each node's own texts and, for clickable ones, the texts below them. */
    private fun nodes(view: View): List<SemanticsNode> {
        val out = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) { out += node; node.children.forEach(::walk) }
        // The first child of the fragment's view must be the Compose owner; otherwise the cast
        // fails. The unmerged tree keeps a row's label in separate child nodes, which is why texts
        // looks below each node.
        walk(((view as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    /**
     * Collects the Text values of this node and all its descendants, so a clickable row matches
     * the label held by a child node.
     */
    private fun SemanticsNode.texts(): List<String> = nodesBelow().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }
    private fun SemanticsNode.nodesBelow(): List<SemanticsNode> = listOf(this) + children.flatMap { it.nodesBelow() }
    /**
     * The walk is preorder, so last picks the innermost clickable node holding the text. If both a
     * clickable list and its row hold a name, the row comes later in the walk and is the one
     * clicked; the !! fails if the action is absent.
     */
    private fun click(view: View, text: String) =
        nodes(view).last { SemanticsActions.OnClick in it.config && text in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun onboardingListsTheAccountsAndHandsOnTheChosenOne() {
        // Two accounts are logged in and the first is made default, so the test can show that
        // choosing the second changes the default.
        AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana")
        AuthTestSupport.logIn(app, "petr@portal.example", "heslo-petr")
        // getOrThrow fails the test if setting the default is rejected.
        runBlocking { manager.setDefaultAccount(jana).getOrThrow() }
        val (view, results) = showOnboarding()

        // The rows appear asynchronously, so the test waits for both display names and the
        // other-account button before clicking.
        runUntil { nodes(view).flatMap { it.texts() }.containsAll(listOf("Jana Dvořáková", "Petr Svoboda", "Přihlásit jiným účtem")) }
        click(view, "Petr Svoboda")
        runUntil { results.isNotEmpty() }

        // Exactly one result must arrive, and it must be a selection rather than a login; the next
        // assertion shows that the choice also became the default account.
        assertEquals(listOf(OnBoardingFragment.Result.UserSelected(petr)), results)
        assertEquals(petr, runBlocking { manager.getDefaultAccount() })
    }

    @Test
    fun onboardingWithoutAccountsLogsInAndHandsOnTheNewAccount() {
        val (view, results) = showOnboarding()
        // With no account the screen only offers sign-in, and the test waits for that button's
        // text.
        runUntil { nodes(view).flatMap { it.texts() }.contains("Přihlásit se") }

        click(view, "Přihlásit se")
        // Robolectric does not start the login activity; it records the intent and request, and
        // the test plays that activity itself.
        val login = shadowOf(host).nextStartedActivityForResult
        assertEquals(SznAccountActivity::class.java.name, login.intent.component!!.className)
        val activity = Robolectric.buildActivity(SznAccountActivity::class.java, login.intent).setup().get()
        // Idling lets the web view's first load happen, so lastLoadedUrl is set when it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.findViewById<android.webkit.WebView>(R.id.webView)
        // AuthTestSupport.signIn turns the loaded login URL and the credentials into the page the
        // web view is then sent to.
        AuthTestSupport.navigate(webView, AuthTestSupport.signIn(shadowOf(webView).lastLoadedUrl, "jana@portal.example", "heslo-jana"))
        AuthTestSupport.runUntil { activity.isFinishing }
        // Hands the login activity's result code and data back to the host as the reply to the
        // recorded request, which is how the fragment learns of the new account.
        shadowOf(host).receiveResult(login.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        runUntil { results.isNotEmpty() }

        // single and the cast fail unless exactly one UserLoggedIn result arrived.
        assertEquals(jana, (results.single() as OnBoardingFragment.Result.UserLoggedIn).user)
    }

    @Test
    fun accountSelectDialogListsTheAccountsAndSelectsTheChosenOne() {
        AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana")
        AuthTestSupport.logIn(app, "petr@portal.example", "heslo-petr")
        runBlocking { manager.setDefaultAccount(jana).getOrThrow() }
        val chosen = ArrayList<SznUser?>()   // the default account when the choice is handed on
        val listener = object : SznCommonAccountDialogListener(host, "identity", SznLoginStats("ui", "AuthTest")) {
            // Records the default account at the moment the listener is told, proving the default
            // was already switched before the choice was handed on.
            override fun onAccountSelected(user: SznUser) { chosen += runBlocking { manager.getDefaultAccount() } }
        }
        val events = ArrayList<SznDialogUiEvent>()

        SznAccountSelectDialog(host, listener, stats = object : ISznAccountDialogStats {
            override fun onUiEvent(event: SznDialogUiEvent) { events += event }
        }).showDialogIfNeeded()
        // A lambda so each call looks the dialog fragment up again; it stays null until
        // showDialogIfNeeded's transaction has run and the dialog's view exists.
        val rows = { (host.supportFragmentManager.findFragmentByTag("SznAccountSelectDialog") as androidx.fragment.app.DialogFragment?)
            ?.dialog?.findViewById<ViewGroup>(R.id.accounts) }
        // Only shown TextViews count, so placeholder rows do not satisfy the wait.
        runUntil { rows()?.childCount == 2 && texts(rows()!!).containsAll(listOf("Jana Dvořáková", "Petr Svoboda")) }
        // single fails unless exactly one of the two rows shows the name.
        val petrRow = (0 until 2).map { rows()!!.getChildAt(it) }.single { "Petr Svoboda" in texts(it) }
        petrRow.performClick()
        runUntil { chosen.isNotEmpty() }

        assertEquals(listOf(petr), chosen)
        assertEquals(listOf(SelectDialogUiEvent.SelectedAccount(1)), events)
    }

    /**
     * Recursively gathers the text of TextViews that are shown; isShown requires the view and all
     * its ancestors to be visible and attached, and any other view contributes nothing.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
