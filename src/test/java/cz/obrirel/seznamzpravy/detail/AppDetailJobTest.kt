package cz.obrirel.seznamzpravy.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import cz.obrirel.auth.AuthTestSupport
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.db.ArticlesDatabase
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.AdsExo2StandIn
import cz.obrirel.cns.model.OnlineHeader
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.prefs.IntEditTextPreference
import cz.obrirel.cns.recycler.holder.EmbedMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.OnlineViewHolder
import cz.obrirel.cns.recycler.holder.TableMoleculeViewHolder
import cz.obrirel.cns.recycler.holder.quiz.QuizMoleculeAnswerViewHolder
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.seznamzpravy.DiscussionActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.detail.adapter.ZpravyDetailAdapter
import cz.obrirel.seznamzpravy.dev.DevToolsActivity
import cz.obrirel.seznamzpravy.dev.DevToolsFragment
import cz.obrirel.seznamzpravy.start.AppStart
import cz.obrirel.seznamzpravy.start.AppStart.Companion.until
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.wastatsclient.WARequestStorage
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An article, its discussion, the dev tools' document, its advert and video, against the content stand-in (news.json). */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = cz.obrirel.seznamzpravy.start.AppStartHostApplication::class)
class AppDetailJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun shown(activity: Activity) = AppStart.texts(activity.window.decorView)

    private fun detail(intent: Intent) = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()

    /** An article opened by its id shows its title. */
    @Test
    fun articleShowsItsTitle() {
        val activity = detail(Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4001"))
        until { "Volby a rozpočet: co slibují strany" in shown(activity) }
    }

    /**
     * An article opened by id as from a list: once the article loads, the page shown gets the like count of the votes
     * service and sends its view hit (and its reading time when closed); the offline banner stays hidden; the poll
     * shows and takes a vote; the app picked in the share chooser is reported.
     */
    @Test
    fun loadedArticleShowsLikesAndPollAndSendsItsStatistics() {
        // statistics: one per process, so this test's application gets its own
        SznStats::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(SznStats, null)
        ZpravyStatUtil.with(app)
        val controller = Robolectric.buildActivity(DetailActivity::class.java,
            Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4101")).setup()
        val activity = controller.get()
        until { "Jezdíte v zimě raději tramvají?" in shown(activity) && activity.binding.detailLikeCount.text == "7" }
        assertTrue(shown(activity).none { it.startsWith("Offline verze") })
        textViews(activity.window.decorView).single { it.text == "Ano" }.performClick()
        until { "poll-tramvaje" in URL("https://api.news.example/received").readText() }

        activity.binding.detailShare.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        chooser.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)!!
            .sendIntent(app, 0, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName(app, DetailActivity::class.java)), null, null)
        // a minute's reading (the page times it on the device clock), then the close
        DetailFragment::class.java.getDeclaredField("startTime").apply { isAccessible = true }
            .setLong(activity.getActiveDetailFragment(), System.currentTimeMillis() - 60_000)
        controller.pause().stop().destroy()
        // the hits the statistics client stores to send
        until { WARequestStorage(app).listRequests(1000).map { it.action }.let { hits ->
            listOf("zobrazeni_clanku", "cas_cteni_clanku", "sdileni_pres").all { name -> hits.any { "\"$name\"" in it && "4101" in it } } } }
        val close = WARequestStorage(app).listRequests(1000).map { it.action }.single { "cas_cteni_clanku" in it }
        assertEquals(60, JSONObject(close).getJSONObject("data").getInt("casCteni"))   // counted once
    }

    /** An article read before opens from the offline cache, then loads once from the server and stops. */
    @Test
    fun cachedArticleReloadsOnceFromTheServer() {
        val intent = Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4002")
        detail(intent)
        until { runBlocking { ArticlesDatabase.getInstance(app).documentDao().getDocument("4002") } != null }
        val vm = detail(intent).getActiveDetailFragment()!!.detailVM
        until { vm.detailLD.value?.fromCache == false }
        val idle = { repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) } }
        idle()
        var shown = 0
        vm.detailLD.observeForever { shown++ }
        idle()
        assertEquals(1, shown)
    }

    /** A live article: the first 20 posts show; a tap on "Načíst další" adds the older ones. */
    @Test
    fun liveArticleLoadsOlderPostsOnTap() {
        val fragment = detail(Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4102")).getActiveDetailFragment()!!
        until { fragment.onlineVM.posts.size == 20 }
        fragment.recyclerView.scrollToPosition(fragment.adapter.itemCount - 1)
        var more: TextView? = null
        until { more = textViews(fragment.recyclerView).firstOrNull { it.text == "Načíst další" && it.isShown }; more != null }
        val xy = IntArray(2).also { more!!.getLocationInWindow(it) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            fragment.requireActivity().window.decorView.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, it, xy[0] + more!!.width / 2f, xy[1] + more!!.height / 2f, 0))
        }
        until { fragment.onlineVM.posts.map { it.uid } .containsAll(listOf(5101, 5102, 5103)) }
    }

    /** A live article's row bound again with its view model (as a recycled row is) is told of a change once. */
    @Test
    fun liveArticleRowBoundAgainIsToldOfAChangeOnce() {
        val vm = detail(Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4102")).getActiveDetailFragment()!!.onlineVM
        until { vm.posts.size == 20 }
        val counts = mutableListOf<Int>()
        val row = object : OnlineViewHolder<OnlineHeader>(View(app)) {
            override fun onTimelineLoaded(timeline: OnlineTimeline?) {}
            override fun onError(error: ErrorModel?) {}
            override fun onPendingCountChanged(count: Int) { counts += count }
            override fun onFetchingProgressChanged(direction: OnlineContentViewModel.OnlinePagingDirection?) {}
            override fun onLiveStatusChanged(isLive: Boolean) {}
            override fun getLayout() = 0
        }
        repeat(3) { row.bind(OnlineHeader(), vm) }
        vm.pendingCount.value = 7
        assertEquals(1, counts.count { it == 7 })
    }

    /** A two-question quiz shows its answers' explanations and its share button only once it is evaluated. */
    @Test
    fun quizShowsExplanationsAndShareOnlyWhenEvaluated() {
        val activity = detail(Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4401"))
        val list = videoList(activity, "2. Je Karlův most nejstarší stojící pražský most?")
        val afterOnly = listOf("Vltava teče středem města.", "Starší Juditin most už nestojí.", app.getString(R.string.app_quiz_share_button))
        assertTrue(shown(activity).none { it in afterOnly })
        val answers = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<QuizMoleculeAnswerViewHolder>()
        assertTrue(answers.all { it.answerCard.height > 0 })   // each answer in the card whose colour shows its state
        answers[0].itemView.performClick()   // 1: Ano (right)
        answers[3].itemView.performClick()   // 2: Ne (wrong)
        activity.findViewById<View>(R.id.quiz_footer_submit).performClick()
        until { shown(activity).containsAll(afterOnly + "Správné odpovědi: 1/2") }
    }

    /** An article whose embed gives no width and whose table has no rows shows both rows. */
    @Test
    fun embedWithoutWidthAndTableWithoutRowsShow() {
        val list = detail(Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4402")).getActiveDetailFragment()!!.recyclerView
        until { (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .let { rows -> rows.any { it is EmbedMoleculeViewHolder } && rows.any { it is TableMoleculeViewHolder } } }
    }

    /** The text views under [v]. */
    private fun textViews(v: View): List<TextView> =
        if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    /** The discussion screen loads the discussion service's page of the article's comments. */
    @Test
    fun discussionLoadsTheCommentsPageOfTheArticle() {
        val json = BaseRequest.getDefaultClient().newCall(Request.Builder()
            .url("https://api.news.example/v1/documents/articles/4001?&projection=uid,title,slug").build()).execute().body!!.string()
        val doc = Document(JSONObject(json))
        val activity = Robolectric.buildActivity(DiscussionActivity::class.java,
            Intent(app, DiscussionActivity::class.java).putExtra(DiscussionActivity.DOC, doc)).setup().get()
        val webView = shadowOf(activity.findViewById<WebView>(R.id.discussionWebview))
        until { webView.lastLoadedUrl != null }
        val url = Uri.parse(webView.lastLoadedUrl)
        assertEquals("comments.example", url.host)
        assertEquals("https://www.newsportal.example/clanek/4001", url.getQueryParameter("canonical"))
        assertEquals("Volby a rozpočet: co slibují strany", url.getQueryParameter("title"))
    }

    /** A document id entered in the dev tools opens that document from the chosen API. */
    @Test
    fun devToolsOpenTheEnteredDocument() {
        val tools = Robolectric.buildActivity(DevToolsActivity::class.java).setup().get()
        val fragment = tools.supportFragmentManager.fragments.filterIsInstance<DevToolsFragment>().single()
        fragment.findPreference<IntEditTextPreference>(app.getString(R.string.prefs_open_document_staging))!!.callChangeListener("4002")
        val opened = shadowOf(tools).nextStartedActivity
        assertEquals("https://api-web.staging.news.example/v1", opened.getStringExtra(DetailActivity.REQUEST_API))
        val activity = detail(opened)
        until { "Zima ve městě: první sníh zkomplikoval dopravu" in shown(activity) }
    }

    /** A bookmark tap's login prompt saves the article once the user has logged in; a like (a tap on the heart) then asks for a new login. */
    @Test
    fun bookmarkLoginPromptSavesTheArticleAfterTheLogin() {
        AuthTestSupport.reset()
        AuthTestSupport.startUserProvider(app)
        val activity = detail(Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4003"))
        until { "Pro hlasovalo 105 poslanců." in shown(activity) }
        activity.findViewById<android.view.View>(R.id.detail_download).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.dialog!!.findViewById<android.view.View>(R.id.login)!!.performClick()

        val login = shadowOf(activity).nextStartedActivityForResult
        val loginActivity = AuthTestSupport.logIn(login.intent, "jana@portal.example", "heslo-jana")
        shadowOf(activity).receiveResult(login.intent, shadowOf(loginActivity).resultCode, shadowOf(loginActivity).resultIntent)
        until { runBlocking { ArticlesDatabase.getInstance(app).userBookmarkDao().isBookmarked("4003", "1001") } }
        assertEquals(ZpravyUtil.PendingLoginAction.NO_ACTION, activity.pendingAction)

        // a like by a user whose login lacks the full scope asks to log in again
        Thread.sleep(600) // the like button takes no tap within 500 ms of getting its listener
        BaseAuthRequest.fullAuth = false
        val heart = activity.binding.detailLike   // a tap on the heart reaches the like button around it
        val at = IntArray(2).also { heart.getLocationInWindow(it) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + heart.width / 2f, at[1] + heart.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        BaseAuthRequest.fullAuth = null
        assertEquals(app.getString(R.string.login_require_relogin), activity.dialog!!.findViewById<TextView>(R.id.login_title)!!.text)
    }

    /** A signed-in user's tap on the heart likes the article at the votes service (count +1, heart selected), not saves it; a second tap takes the like back. */
    @Test
    fun likeTapVotesForTheArticleAndASecondTapTakesItBack() {
        AuthTestSupport.reset()
        AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana", scopes = app.getString(R.string.auth_scope))
        AuthTestSupport.startUserProvider(app)
        val activity = detail(Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4002"))
        val heart = activity.binding.detailLikeLayout
        // the signed-in user's listener, made on the user change, takes a tap 500 ms (real time) after it is made
        until { val l = shadowOf(heart).onClickListener; Thread.sleep(600); shadowOf(Looper.getMainLooper()).idle()
            l is DetailActivity.LikeClickButtonListener && l === shadowOf(heart).onClickListener && activity.binding.detailLikeCount.text == "3" }
        val votes = { JSONArray(URL("https://votes.example/received").readText()).let { a -> (0 until a.length()).map { a.getJSONObject(it) }
            .filter { it["rusId"] == "1001" && it["url"] == "https://www.newsportal.example/clanek/zima-ve-meste-4002" }.map { it["state"] } } }
        heart.performClick()
        until { activity.binding.detailLikeCount.text == "4" && activity.binding.detailLike.isSelected }
        assertEquals(listOf("UP"), votes())
        assertTrue(runBlocking { !ArticlesDatabase.getInstance(app).userBookmarkDao().isBookmarked("4002", "1001") })
        Thread.sleep(600)
        heart.performClick()
        until { activity.binding.detailLikeCount.text == "3" && !activity.binding.detailLike.isSelected }
        assertEquals(listOf("UP", "NONE"), votes())
    }

    private fun videoList(activity: Activity, text: String): RecyclerView {
        until { text in shown(activity) }
        return AppStart.views(activity.window.decorView, RecyclerView::class.java).single { it.adapter is ZpravyDetailAdapter }
    }

    /** The article's video figure, scrolled to, shows its duration, and a tap on its player starts the playback. */
    private fun playsOnATap(activity: Activity, list: RecyclerView, duration: String) {
        val figure = (list.adapter as ZpravyDetailAdapter).data.indexOfFirst { it is FigureMolecule }
        list.scrollToPosition(figure)
        until { duration in shown(activity) }
        val holder = list.findViewHolderForAdapterPosition(figure) as IVideoPlayerViewHolder
        val playback = holder.playerManager!!.playback
        var played: String? = null   // the media that played (the stream stand-in's audio plays out fast under Robolectric)
        val listener = object : PlayerListener {
            override fun onIsPlayingChange(isPlaying: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
                if (isPlaying && playbackStatesSnapshot.playbackState == Player.STATE_READY) played = playback.currentMedia?.mediaLink
            }
        }
        playback.listenersHolder.registerListener(listener)
        holder.exoPlayerView.performClick()
        until { played != null && played == holder.media!!.mediaLink }
        java.lang.ref.Reference.reachabilityFence(listener)   // held weakly by the playback
    }

    /** The top banner row shows the advert served for its zone; an article's video, then another article's, plays on a tap (SPL and stream stand-ins). */
    @Test
    fun bannerRowShowsItsAdvertAndVideosPlayOnATap() {
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)   // adverts load on a fast network only
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
            android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        AdsExo2StandIn.put("/test/zones/213861", """{"id":"b1","type":"code","dsp":"adform","width":320,"height":100,"data":"<b>banner</b>"}""")
        try {
            val first = Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4006")).setup()
            val list = videoList(first.get(), "Jednání trvalo do rána.")
            until { AdsExo2StandIn.advertsShown(list) == 1 }   // also once the document's rows were bound again
            playsOnATap(first.get(), list, "1:35")   // videoInfo.duration, in ms
            first.pause().stop()
            val second = detail(Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4007"))
            playsOnATap(second, videoList(second, "Zlevnily hlavně potraviny."), "1:01")
        } finally {
            AdsExo2StandIn.delete("/test/zones/213861")
        }
    }
}
