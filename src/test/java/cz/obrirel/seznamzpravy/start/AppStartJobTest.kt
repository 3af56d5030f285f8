package cz.obrirel.seznamzpravy.start

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import cz.obrirel.auth.AuthTestSupport
import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cns.molecule.IMoleculeFactory
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.stat.StatUtil
import cz.obrirel.killswitch.Killswitch
import cz.obrirel.killswitch.KillswitchActivity
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.SeznamZpravyApplication
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.model.ZpravyMoleculeFactory
import cz.obrirel.seznamzpravy.start.AppStart.Companion.until
import cz.obrirel.seznamzpravy.util.Prefs
import cz.obrirel.seznamzpravy.widget.DotIndicatorDecoration
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(application = cz.obrirel.seznamzpravy.start.AppStartHostApplication::class)
class AppStartJobTest {

    /** The process start sets the backends, the molecule factory, statistics (manifest meta-data), the push channel. */
    @Test
    fun applicationStartConfiguresTheApp() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SeznamZpravyApplication)
        assertEquals("https://api.news.example/v1", BaseRequest.backend)
        assertEquals("https://api.podcasts.example/graphql", BasePodcastRequest.podcastBackend)
        assertEquals(app.getString(R.string.auth_scope), BaseAuthRequest.scope)
        assertSame(ZpravyMoleculeFactory, IMoleculeFactory.moleculeFactory)
        assertEquals("zpravy", StatUtil.APP_NAME)
        val channel = app.getString(R.string.fcm_notification_channel_id)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(channel))
    }

    /** MainActivity runs the kill switch; the server's kill rule for the installed version opens the blocking dialog. */
    @Test
    fun killRuleOfTheInstalledVersionBlocksTheApp() {
        val dialog = killswitchDialog(4000000)
        assertEquals("Aplikace je zastaralá", dialog.findViewById<TextView>(R.id.alertTitle).text.toString())
        assertEquals(listOf("Aktualizovat", "Ukončit"), AppStart.texts(dialog.findViewById<android.view.View>(R.id.actionContainer)))
    }

    /** An answer that comes while no screen of the app is resumed leaves the check free; on the return the kill rule blocks the app. */
    @Test
    fun killRuleAnsweredInTheBackgroundBlocksTheAppOnItsReturn() {
        val dialog = killswitchDialog(4000000, answeredInBackground = true)
        assertEquals("Aplikace je zastaralá", dialog.findViewById<TextView>(R.id.alertTitle).text.toString())
    }

    /** The dialog's buttons (SwitchClickListener kind 12): a link opens its page and keeps the dialog, cancel closes it. */
    @Test
    fun infoDialogLinkOpensThePageAndCancelCloses() {
        val dialog = killswitchDialog(4500000)
        assertEquals("Nová verze", dialog.findViewById<TextView>(R.id.alertTitle).text.toString())
        val buttons = dialog.findViewById<android.view.ViewGroup>(R.id.actionContainer)
        buttons.getChildAt(0).performClick()
        val page = shadowOf(dialog).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://play.google.com/store/apps/details?id=cz.obrirel.seznamzpravy", page.dataString)
        assertFalse(dialog.isFinishing)
        buttons.getChildAt(1).performClick()
        assertTrue(dialog.isFinishing)
    }

    /**
     * A first run shows the onboarding; a tap on the label of its continue button turns the pages up to the
     * login page, where "Teď ne" ends it, and the next start does not show it. A second tap before the page has
     * settled is ignored; one after it turns the next page.
     */
    @Test
    fun onboardingEndsByItsButtons() {
        val main = firstRun()
        val label = main.findViewById<TextView>(R.id.continueButtonText)
        val pager = main.binding.onboardingContainer.findViewById<ViewPager2>(R.id.viewPager)
        tap(main, label, settle = false); tap(main, label)
        assertEquals(1, pager.currentItem)
        tap(main, label)
        assertEquals(2, pager.currentItem)
        toLoginPage(main, 2)
        tap(main, main.findViewById(R.id.declineLoginButton))
        until { !main.binding.onboardingContainer.isShown }
        assertFalse(Robolectric.buildActivity(MainActivity::class.java).setup().get().binding.onboardingContainer.isShown)
    }

    /**
     * On the onboarding's login page its button opens the login; the signed-in user's return ends
     * the onboarding. The next start does not show it, and there the user has the consent of the consent API.
     */
    @Test
    fun onboardingEndsByTheLogin() {
        val main = firstRun()
        toLoginPage(main)
        tap(main, main.findViewById(R.id.continueButtonText))
        val login = shadowOf(main).nextStartedActivityForResult
        val account = AuthTestSupport.logIn(login.intent, "jana@portal.example", "heslo-jana")
        shadowOf(main).receiveResult(login.intent, shadowOf(account).resultCode, shadowOf(account).resultIntent)
        until { !main.binding.onboardingContainer.isShown }
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(next.binding.onboardingContainer.isShown)
        until { next.userConsent != null }
        assertEquals("1001", next.userConsent!!.id)
    }

    /** The onboarding's dot indicator spaces its dots by the radius and padding set: two radii and the padding apart. */
    @Test
    fun dotIndicatorSpacesItsDotsByTheSetRadiusAndPadding() {
        val xs = mutableListOf<Float>()
        val canvas = object : Canvas() { override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { xs += cx } }
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply { adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = throw UnsupportedOperationException()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        } }
        DotIndicatorDecoration.Builder().radius(10f).indicatorPadding(6f).build().onDrawOver(canvas, list, RecyclerView.State())
        assertEquals(listOf(26f, 26f), xs.zipWithNext { a, b -> b - a })
    }

    /** MainActivity as a new user first starts it: with the onboarding over the homepage. */
    private fun firstRun(): MainActivity {
        freshSingletons()
        Prefs.getInstance(RuntimeEnvironment.getApplication()).put("onboarding", true)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { until { it.binding.onboardingContainer.isShown } }
    }

    private fun toLoginPage(main: MainActivity, from: Int = 0) {
        val label = main.findViewById<TextView>(R.id.continueButtonText)
        repeat(4 - from) { tap(main, label) }
        assertEquals("Přihlásit se", label.text.toString())
    }

    /** Each article the user comes back from counts; the fourth, on Wi-Fi with the remote flag on, requests the review. */
    @Test
    fun fourthArticleReadRequestsTheReview() {
        freshSingletons()
        val app = RuntimeEnvironment.getApplication()
        Prefs.getInstance(app).put("onboarding", false)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val config = FirebaseRemoteConfig.getInstance()   // no server here: the flag is turned on as a fetch would
        @Suppress("UNCHECKED_CAST")
        (config.javaClass.getDeclaredField("activated").apply { isAccessible = true }.get(config) as MutableMap<String, String>)["in_app_review"] = "true"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val requests = { ShadowLog.getLogsForTag("PlayCore").count { "requestInAppReview" in it.msg } }
        repeat(4) {
            assertEquals(0, requests())
            DetailActivity.startActivity(main)
            val article = shadowOf(main).nextStartedActivityForResult
            shadowOf(main).receiveResult(article.intent, Activity.RESULT_OK, Intent())
        }
        until { requests() == 1 }
    }

    /** Forgets the preferences, users and consent database an earlier test's application left behind. */
    private fun freshSingletons() {
        AuthTestSupport.reset()
        ConsentDatabase.INSTANCE = null
        Prefs::class.java.getDeclaredField("sharedInstance").apply { isAccessible = true }.set(null, null)
        AuthTestSupport.startUserProvider(RuntimeEnvironment.getApplication())
    }

    /** A finger's tap on [view]: down and up at its middle, dispatched through the window; then, if [settle], a second passes. */
    private fun tap(activity: Activity, view: View, settle: Boolean = true) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        if (settle) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Starts MainActivity with the installed version [versionCode] and opens the dialog the kill switch starts; if
     * [answeredInBackground], MainActivity is paused at once, the answer comes while it is, and then it is resumed.
     */
    private fun killswitchDialog(versionCode: Int, answeredInBackground: Boolean = false): KillswitchActivity {
        Killswitch.instance = null   // one per process: this test's application gets its own
        unnamed.KillswitchStorage.instance = null   // and its own last check (an earlier test's start made one)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = versionCode
        val main = Robolectric.buildActivity(MainActivity::class.java)
        if (!answeredInBackground) main.setup()
        else {
            main.create().start().postCreate(null).resume().pause()
            val answered = System.currentTimeMillis() + 10_000
            while (Killswitch.instance.checkTask != null && System.currentTimeMillis() < answered) Thread.sleep(50)
            main.resume()
        }
        var dialogIntent: Intent? = null
        val end = System.currentTimeMillis() + 15_000
        while (dialogIntent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            dialogIntent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == KillswitchActivity::class.java.name }
            if (dialogIntent == null) Thread.sleep(50)
        }
        return Robolectric.buildActivity(KillswitchActivity::class.java, dialogIntent!!).setup().get()
    }
}
