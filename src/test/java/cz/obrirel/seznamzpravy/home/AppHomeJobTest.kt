package cz.obrirel.seznamzpravy.home

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.messaging.RemoteMessage
import cz.obrirel.about.AboutActivity
import cz.obrirel.ads.AdsExo2StandIn
import cz.obrirel.auth.AuthTestSupport
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.common.media.offline.IMediaDownloadState
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.widget.MediaDownloadStateButton
import cz.obrirel.exo2.DownloadServiceExo2
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.bookmark.BookmarkFragment
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.discovery.DiscoveryFragment
import cz.obrirel.seznamzpravy.fcm.ZpravyMessagingService
import cz.obrirel.seznamzpravy.home.holder.ZpravyBookmarkableDocumentViewHolder
import cz.obrirel.seznamzpravy.media.podcast.PodcastFragment
import cz.obrirel.seznamzpravy.media.podcast.seriesDetail.PodcastSeriesDetailActivity
import cz.obrirel.seznamzpravy.media.podcast.seriesDetail.PodcastSeriesDetailFragment
import cz.obrirel.seznamzpravy.settings.SettingsActivity
import cz.obrirel.seznamzpravy.start.AppStart
import cz.obrirel.seznamzpravy.start.AppStart.Companion.until
import cz.obrirel.seznamzpravy.timeline.AuthorTimelineActivity
import cz.obrirel.seznamzpravy.timeline.SectionTimelineActivity
import cz.obrirel.seznamzpravy.timeline.TimelineDetailFragment
import cz.obrirel.seznamzpravy.util.Prefs
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Jobs 2, 3, 6, 7, 8, 10, 19, 22, 23: the app's screens against the content stand-in (stubs/server/data/news.json). */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(application = cz.obrirel.seznamzpravy.start.AppStartHostApplication::class, qualifiers = "w360dp-h2000dp")   // a tall window, so the lists lay out more rows
class AppHomeJobTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun shown(activity: Activity) = AppStart.texts(activity.window.decorView)

    /** Scrolls [list] on (its paging handler asks for the next page near the end) until [done] holds. */
    private fun scrollUntil(list: RecyclerView, done: () -> Boolean) = until { list.scrollBy(0, 4000); done() }

    private fun tab(main: MainActivity, position: Int) {
        main.binding.tabLayout.getTabAt(position)!!.select()   // the binding's: the tab fragments hold TabLayouts of the same id
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The homepage's card of the article [uid], once it is laid out. */
    private fun card(home: HomepageFragment, uid: Int) = home.requireView().findViewById<RecyclerView>(R.id.home_rv).findViewHolderForAdapterPosition(
        home.homeVM.data.indexOfFirst { (it.content as? Document)?.uid == uid }) as ZpravyBookmarkableDocumentViewHolder?

    /** The rows of [list] (laid out on a screen tall enough for all of them) by their titles. */
    private fun rows(list: RecyclerView): Map<String, View> =
        AppStart.rows(list).mapNotNull { row -> row.findViewById<TextView>(R.id.episode_title)?.let { it.text.toString() to row } }.toMap()

    /** The homepage loads the layout and the timelines of its organisms (top story, section timelines, boxes). */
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
        // the podcast box lists the newest episodes of its tag's series (101)
        assertEquals(listOf("Zima ve městě", "Volby a rozpočet", "Ranní přehled"), home.homeVM.data.mapNotNull { (it.content as? PodcastEpisodeModel)?.title })
    }

    /** A failed layout request (here an API the stand-in lacks: 404) shows the error screen; its retry loads the page. */
    @Test
    fun homepageLayoutErrorShowsTheErrorScreenWithRetry() {
        Prefs.getInstance(app).remove("layout")   // no layout cached from an earlier start (else it is shown offline)
        BaseRequest.backend = "https://api.news.example/v0"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomepageFragment>().single()
        val retry = { home.requireView().findViewById<View>(R.id.error_screen_retry) }
        until { retry()?.isShown == true }
        BaseRequest.backend = "https://api.news.example/v1"
        retry()!!.performClick()
        until { "Volby a rozpočet: co slibují strany" in shown(main) }
    }

    /** The signed-in user saves articles in the detail and on the homepage's cards; the bookmarks tab lists them. */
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
        val page = main.findViewById<View>(R.id.bookmarkRecycler).parent as View
        until { "Sněmovna schválila rozpočet na příští rok" in AppStart.texts(page) }
        // the list alone: no empty text, no login button
        assertTrue(AppStart.texts(page).none { it == app.getString(R.string.app_empty_bookmarks) || it == app.getString(R.string.onboarding_login_button_text) })

        // on the homepage: the save button of a card of Ze světa, a left swipe on a card of Domácí
        tab(main, 0)
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomepageFragment>().single()
        until { card(home, 4006) != null && card(home, 4005) != null }
        card(home, 4006)!!.save!!.performClick()
        card(home, 4005)!!.onSwipedLeft(card(home, 4005)!!.absoluteAdapterPosition)
        until { runBlocking { bookmarks.isBookmarked("4006", "1001") && bookmarks.isBookmarked("4005", "1001") } }
        tab(main, 3)
        until { AppStart.texts(page).containsAll(listOf("Summit v Bruselu skončil dohodou", "Online: Volební noc")) }

        // Historie: the opened article under the clear button, which shows its word and clears the list
        val bookmarkFragment = main.supportFragmentManager.fragments.filterIsInstance<BookmarkFragment>().single()
        bookmarkFragment.tabLayout.getTabAt(1)!!.select()
        val history = main.findViewById<RecyclerView>(R.id.historyRecycler)
        until { !bookmarkFragment.historyVM.lock && AppStart.texts(history).containsAll(listOf(app.getString(R.string.app_history_delete), "Sněmovna schválila rozpočet na příští rok")) }
        history.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        until { app.getString(R.string.app_empty_history) in shown(main) }
    }

    /** Signed out, the bookmarks tab's login button opens the login; signed in there, a homepage card's save button saves. */
    @Test
    fun bookmarksLoginButtonOpensTheLogin() {
        AuthTestSupport.reset()
        AuthTestSupport.startUserProvider(app)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomepageFragment>().single()
        until { card(home, 4006) != null }   // bound while signed out
        tab(main, 3)
        val button = (main.findViewById<View>(R.id.bookmarkRecycler).parent as View).findViewById<View>(R.id.login_button)
        until { button.isShown }
        button.performClick()
        val login = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(SznAccountActivity::class.java.name, login.component!!.className)

        // Signed in there and back on the homepage, the card's button saves for the signed-in user
        controller.pause()
        val done = shadowOf(AuthTestSupport.logIn(login, "jana@portal.example", "heslo-jana"))
        shadowOf(main).receiveResult(login, done.resultCode, done.resultIntent)
        until { SznUserProvider.getInstance(app).userId == "1001" }
        tab(main, 0)
        controller.resume()   // the cards' saved state is shown again, and their buttons' listeners picked
        val save = { card(home, 4006)!!.save!! }
        until { shadowOf(save()).onClickListener is ZpravyUtil.DelayedClickListener }
        val saved = { runBlocking { ArticlesDatabase.getInstance(app).userBookmarkDao().isBookmarked("4006", "1001") } }
        save().performClick()
        until { saved() && save().isSelected }
        save().performClick()   // and removes it again (the store outlives the test)
        until { !saved() }
    }

    /** A pull on [ptr]: its spinner shows, and the end of its animation (which no frame draws here) tells the screen's listener. */
    private fun pull(ptr: SwipeRefreshLayout) {
        ptr.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(ptr) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** A pull-to-refresh on the homepage and on a section's timeline ends its spinner. */
    @Test
    fun pullToRefreshEndsItsSpinner() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { "Volby a rozpočet: co slibují strany" in shown(main) }
        val intent = Intent(app, SectionTimelineActivity::class.java).putExtra("section_Id", "section_kultura").putExtra("section_name", "Kultura")
        val section = Robolectric.buildActivity(SectionTimelineActivity::class.java, intent).setup().get()
        until { "Kulturní tip 22" in shown(section) }
        for (ptr in listOf<SwipeRefreshLayout>(main.findViewById(R.id.homePtr), section.findViewById(R.id.timelinePtr))) {
            pull(ptr)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertFalse(ptr.isRefreshing)
        }
    }

    /** The settings' cache delete shows its progress until the cache is deleted, also with nothing left to delete. */
    @Test
    fun settingsCacheDeleteEndsWhenTheCacheIsDeleted() {
        val cached = { runBlocking { ArticlesDatabase.getInstance(app).documentDao().getDocument("4004") != null } }
        Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java).putExtra("document_Id", "4004")).setup()
        until { cached() }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        repeat(2) {
            settings.binding.deleteCacheButton.performClick()
            until { settings.binding.deleteCacheButton.isEnabled }
            assertFalse(cached())
        }
        assertTrue(shadowOf(settings).resultIntent.getBooleanExtra("cache_deleted", false))
    }

    /** A section id the content API does not know shows the error screen. */
    @Test
    fun unknownSectionShowsTheErrorScreen() {
        val intent = Intent(app, SectionTimelineActivity::class.java).putExtra("section_Id", "section_nic").putExtra("section_name", "Nic")
        val section = Robolectric.buildActivity(SectionTimelineActivity::class.java, intent).setup().get()
        until { section.findViewById<View>(R.id.error_screen_retry)?.isShown == true }
    }

    /** A section's timeline lists its articles, newest first, the older pages (20 a page) as the list scrolls. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun sectionTimelineListsTheSectionsArticles() {
        val intent = Intent(app, SectionTimelineActivity::class.java)
            .putExtra("section_Id", "section_kultura").putExtra("section_name", "Kultura").putExtra("rq_code", 10101)
        val section = Robolectric.buildActivity(SectionTimelineActivity::class.java, intent).setup().get()
        val timeline = section.supportFragmentManager.fragments.filterIsInstance<TimelineDetailFragment>().single().timelineVM
        fun titles() = timeline.data.mapNotNull { (it.content as? Document)?.title }
        until { "Kulturní tip 22" in shown(section) && titles().size == 20 }
        scrollUntil(section.findViewById(R.id.timelineDetailRv)) { titles().size == 22 }
        assertEquals((22 downTo 1).map { "Kulturní tip $it" }, titles())
    }

    /** A podcast series lists its episodes, the older ones (8 a page) as the list scrolls. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun seriesListsItsEpisodesPageByPage() {
        val intent = Intent(app, PodcastSeriesDetailActivity::class.java).putExtra(PodcastSeriesDetailActivity.SERIES_TAG_ID_KEY, "103")
        val series = Robolectric.buildActivity(PodcastSeriesDetailActivity::class.java, intent).setup().get()
        val vm = series.supportFragmentManager.fragments.filterIsInstance<PodcastSeriesDetailFragment>().single().podcastDetailVM
        fun episodes() = vm.items.value!!.mapNotNull { (it.content as? PodcastEpisodeModel)?.title }
        until { episodes().size == 8 }
        scrollUntil(series.findViewById(R.id.podcastSeriesDetailRecycler)) { episodes().size == 10 }
        assertEquals((10 downTo 1).map { "Host $it" }, episodes())
    }

    /** Two rows' download buttons download their episodes, "Stažené" lists them, and deletes one. */
    @Test
    fun downloadButtonsDownloadEpisodesWhichStazeneListsAndDeletes() {
        // the device's network counts as validated internet, which the download requirements ask for
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // a started DownloadServiceExo2 runs each command it is sent, as on a device
        var service: ServiceController<DownloadServiceExo2>? = null
        val runService = {
            generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == DownloadServiceExo2::class.java.name }
                .forEach { service = (service ?: Robolectric.buildService(DownloadServiceExo2::class.java, it).create()).withIntent(it).startCommand(0, 1) }
        }
        val intent = Intent(app, PodcastSeriesDetailActivity::class.java).putExtra(PodcastSeriesDetailActivity.SERIES_TAG_ID_KEY, "101")
        Robolectric.buildActivity(PodcastSeriesDetailActivity::class.java, intent).setup().use { controller ->
            val list = controller.get().findViewById<RecyclerView>(R.id.podcastSeriesDetailRecycler)
            val buttons = { listOf("Zima ve městě", "Ranní přehled").map { rows(list)[it]?.findViewById<MediaDownloadStateButton>(R.id.episode_download) } }
            until { buttons().all { it?.getState() == IMediaDownloadState.STATE_ONLINE } }
            buttons().forEach { it!!.performClick() }
            until { runService(); buttons().all { it?.getState() == IMediaDownloadState.STATE_OFFLINE } }
        }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val main = controller.get()
            tab(main, 1)   // Podcasty
            main.supportFragmentManager.fragments.filterIsInstance<PodcastFragment>().single().tabLayout.getTabAt(1)!!.select()   // Stažené
            val list = main.findViewById<RecyclerView>(R.id.podcastDownloadedRecycler)
            val offline = { rows(list).filterValues { it.findViewById<MediaDownloadStateButton>(R.id.episode_download).getState() == IMediaDownloadState.STATE_OFFLINE }.keys }
            until { rows(list).keys == setOf("Zima ve městě", "Ranní přehled") && offline() == rows(list).keys }
            // a downloaded episode's button asks, and the dialog's delete deletes it
            rows(list)["Zima ve městě"]!!.findViewById<View>(R.id.episode_download).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete).performClick()
            until { runService(); rows(list).keys == setOf("Ranní přehled") }
        }
    }

    /** A submitted query lists the articles the search finds. */
    @Test
    fun searchListsTheFoundArticles() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tab(main, 2)
        val search = main.supportFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().single().searchManager!!
        search.searchView.setQuery("rozpočet", true)
        until { "Sněmovna schválila rozpočet na příští rok" in shown(main) }
        assertTrue("Volby a rozpočet: co slibují strany" in shown(main))
    }

    /** The authors tab lists the authors; an author opens the author's timeline, a topic its timeline in the topics' rows. */
    @Test
    fun discoveryTabsOpenTheTimelinesOfAuthorsAndTopics() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tab(main, 2)
        val discovery = main.supportFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().single()
        discovery.tabLayout.getTabAt(2)!!.select()
        val authors = discovery.binding.discoveryAuthorsLayout.authorRecycler
        until { "Marie Horáková" in AppStart.texts(authors) }
        (0 until authors.childCount).map { authors.getChildAt(it) }.first { "Marie Horáková" in AppStart.texts(it) }.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AuthorTimelineActivity::class.java.name, intent.component!!.className)
        val author = Robolectric.buildActivity(AuthorTimelineActivity::class.java, intent).setup().get()
        until { "Volby a rozpočet: co slibují strany" in shown(author) }
        discovery.tabLayout.getTabAt(1)!!.select()
        val topics = discovery.binding.discoveryTopicsLayout.topicsRecycler
        until { "Zima" in AppStart.texts(topics) }
        (0 until topics.childCount).map { topics.getChildAt(it) }.first { "Zima" in AppStart.texts(it) }.performClick()
        assertEquals(R.layout.item_document_topic, shadowOf(main).nextStartedActivity.getIntExtra("document_layout", 0))
    }

    /** A push message handed to the messaging service shows a notification that opens the app at the article. */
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

    /**
     * The settings' account row follows a switch and a log-out at once with each account's own name; the profile is asked a bounded number of times.
     * The profile of the account left, answering late, does not come back.
     */
    @Test
    fun settingsRowFollowsTheChosenAccount() {
        AuthTestSupport.reset()
        val scopes = app.getString(R.string.auth_scope)   // the app's, as its login asks
        AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana", scopes = scopes)
        AuthTestSupport.logIn(app, "petr@portal.example", "heslo-petr", scopes = scopes)
        runBlocking { SznAccountManager.getInstance(app, VersionCompatibilityCheck.currentCheck).setDefaultAccount(SznUser("jana@portal.example", 1001)).getOrThrow() }
        AuthTestSupport.startUserProvider(app)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        var profiles = 0
        SznUserProvider.getInstance(app).userProfileLD.observeForever { profiles++ }
        val row = { settings.binding.userEmail.text.toString() to settings.binding.userName.run { if (isShown) text.toString() else "" } }
        until { row() == ("jana@portal.example" to "Jana Dvořáková") }
        val end = System.currentTimeMillis() + 2_000
        until { System.currentTimeMillis() > end }
        assertTrue("profile asked $profiles times", profiles < 6)

        assertTrue(settings.binding.loginWrap.findViewById<View>(R.id.user_email) != null)   // the row tapped holds the account shown
        settings.binding.loginWrap.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val window = { (settings.supportFragmentManager.findFragmentByTag("SznAccountDialog") as DialogFragment).dialog!!.window!!.decorView }
        until { "Petr Svoboda" in AppStart.texts(window()) }
        AuthTestSupport.delayProfile(1001, 1500)
        try {
            window().findViewById<ViewGroup>(cz.obrirel.auth.R.id.otherAccounts).getChildAt(0).performClick()
            until {
                check(row() != ("petr@portal.example" to "Jana Dvořáková")) { "Petr shown with Jana's name" }
                row() == ("petr@portal.example" to "Petr Svoboda")
            }
            val late = System.currentTimeMillis() + 2_500   // a late answer for Jana has come by then
            until { System.currentTimeMillis() > late }
            assertEquals(1002L, SznUserProvider.getInstance(app).userInfo?.userId)
        } finally {
            AuthTestSupport.delayProfile(1001, null)
        }

        settings.binding.loginWrap.performClick()   // log Petr out: Jana is the account again
        shadowOf(Looper.getMainLooper()).idle()
        until { "Petr Svoboda" in AppStart.texts(window()) }
        window().findViewById<android.view.View>(cz.obrirel.auth.R.id.logOutButton).performClick()
        until { row() == ("jana@portal.example" to "Jana Dvořáková") }
    }

    /** The advert given to the homepage's zone gets its row in the main timeline and shows. */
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
