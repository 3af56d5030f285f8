package cz.obrirel.seznamzpravy.home

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import cz.obrirel.about.AboutActivity
import cz.obrirel.ads.AdsExo2StandIn
import cz.obrirel.auth.AuthTestSupport
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.discovery.DiscoveryFragment
import cz.obrirel.seznamzpravy.fcm.ZpravyMessagingService
import cz.obrirel.seznamzpravy.settings.SettingsActivity
import cz.obrirel.seznamzpravy.start.AppStart
import cz.obrirel.seznamzpravy.timeline.SectionTimelineActivity
import cz.obrirel.seznamzpravy.util.Prefs
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 2, 3, 6, 7, 19, 22, 23: the app's screens against the content stand-in (stubs/server/data/news.json). */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(application = cz.obrirel.seznamzpravy.start.AppStartHostApplication::class, qualifiers = "w360dp-h2000dp")   // a tall window, so the lists lay out more rows
class AppHomeJobTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper (its clock too) while requests answer, until [done] holds. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 25_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    private fun shown(activity: Activity) = AppStart.texts(activity.window.decorView)

    private fun tab(main: MainActivity, position: Int) {
        main.binding.tabLayout.getTabAt(position)!!.select()   // the binding's: the tab fragments hold TabLayouts of the same id
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Job 2: the homepage loads the layout and the timelines of its organisms (top story, section timelines, boxes). */
    @Test
    fun homepageShowsTheTimelinesOfItsLayout() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomepageFragment>().single()
        fun titles() = home.homeVM.data.flatMap { row -> (row.content as? List<*>)?.map { (it as WrapContent<*>).content } ?: listOf(row.content) }
            .filterIsInstance<Document>().map { it.title }
        until { "Summit v Bruselu skončil dohodou" in titles() }   // the last timeline organism but one (Ze světa)
        assertEquals("Volby a rozpočet: co slibují strany", titles().first())   // the top story
        assertTrue(titles().containsAll(listOf("Online: Volební noc", "Ceny energií v zimě klesají")))   // Domácí, Ekonomika
        assertTrue("Zima ve městě: první sníh zkomplikoval dopravu" !in titles())   // the agency's alone, left out
        assertTrue("Volby a rozpočet: co slibují strany" in shown(main))
    }

    /** Job 6: the signed-in user saves an article in its detail; the bookmarks tab lists it. */
    @Test
    fun bookmarkedArticleIsListedInTheBookmarksTab() {
        AuthTestSupport.reset()
        val holder = SznUserProvider::class.java.getDeclaredField("instanceHolder").apply { isAccessible = true }.get(null)
        holder.javaClass.getDeclaredField("cachedInstance").apply { isAccessible = true }.set(holder, null)
        AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana")

        val detail = Robolectric.buildActivity(DetailActivity::class.java,
            Intent(app, DetailActivity::class.java).putExtra("document_Id", "4003")).setup().get()
        until { "Pro hlasovalo 105 poslanců." in shown(detail) && SznUserProvider.getInstance(app).userId == "1001" }
        // the button's listener is made on each user change for the user known then, and takes a click 500 ms (real
        // time) after it is made: wait until the signed-in user's listener has lasted that long
        val button = detail.findViewById<android.view.View>(R.id.detail_download)
        until { val l = shadowOf(button).onClickListener; Thread.sleep(600); shadowOf(Looper.getMainLooper()).idle()
            l is DetailActivity.DownloadClickButtonListener && l === shadowOf(button).onClickListener }
        button.performClick()
        val bookmarks = ArticlesDatabase.getInstance(app).userBookmarkDao()
        until { runBlocking { bookmarks.isBookmarked("4003", "1001") } }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tab(main, 3)
        until { "Sněmovna schválila rozpočet na příští rok" in AppStart.texts(main.findViewById(R.id.bookmarkRecycler)) }
    }

    /** Job 3: a section's timeline lists its articles, newest first. */
    @Test
    fun sectionTimelineListsTheSectionsArticles() {
        val intent = Intent(app, SectionTimelineActivity::class.java)
            .putExtra("section_Id", "section_domaci").putExtra("section_name", "Domácí").putExtra("rq_code", 10101)
        val section = Robolectric.buildActivity(SectionTimelineActivity::class.java, intent).setup().get()
        until { "Sněmovna schválila rozpočet na příští rok" in shown(section) }
        val texts = shown(section)
        assertTrue(texts.indexOf("Zima ve městě: první sníh zkomplikoval dopravu") < texts.indexOf("Sněmovna schválila rozpočet na příští rok"))
    }

    /** Job 7: a submitted query lists the articles the search finds. */
    @Test
    fun searchListsTheFoundArticles() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tab(main, 2)
        val search = main.supportFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().single().searchManager!!
        search.searchView.setQuery("rozpočet", true)
        until { "Sněmovna schválila rozpočet na příští rok" in shown(main) }
        assertTrue("Volby a rozpočet: co slibují strany" in shown(main))
    }

    /** Job 19: a push message handed to the messaging service shows a notification that opens the app at the article. */
    @Test
    fun pushMessageShowsANotification() {
        val service = Robolectric.setupService(ZpravyMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("zpravy@fcm").addData("message", "Sněmovna schválila rozpočet")
            .addData("title", "Zprávy").addData("doc_uid", "4003").addData("message_tag", "m1").build())
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Zprávy", shadowOf(notification).contentTitle)
        assertEquals("Sněmovna schválila rozpočet", shadowOf(notification).contentText)
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals("4003", open.getStringExtra("doc_uid"))
    }

    /** Jobs 22, 23: the settings keep the screen-on choice; the about row opens the about screen with the app's links. */
    @Test
    fun settingsKeepTheChoiceAndOpenAbout() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.binding.keepScreenOnSwitch.performClick()
        assertTrue(Prefs.getInstance(app).get(Prefs.KEEP_SCREEN_ON, false))
        settings.binding.about.performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, intent.component!!.className)
        val about = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
        val texts = shown(about)
        assertTrue(texts.toString(), "5.0.4" in texts && app.getString(R.string.lib_next_app) in texts)
    }

    /** Issue 17: the advert given to the homepage's zone gets its row in the main timeline and shows. */
    @Test
    fun homepageShowsTheAdvertOfItsZone() {
        AdsExo2StandIn.put("/test/zones/213856", """{"id":"h1","type":"code","dsp":"adform","width":320,"height":100,"data":"<b>hp</b>"}""")
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val home = main.supportFragmentManager.fragments.filterIsInstance<HomepageFragment>().single()
            until { home.homeVM.data.any { it.content is AdModel } && AdsExo2StandIn.advertsShown(main.window.decorView) == 1 }
        } finally {
            AdsExo2StandIn.delete("/test/zones/213856")
        }
    }
}
