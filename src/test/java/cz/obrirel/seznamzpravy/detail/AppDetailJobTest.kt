package cz.obrirel.seznamzpravy.detail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import cz.obrirel.auth.AuthTestSupport
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.prefs.IntEditTextPreference
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.seznamzpravy.DiscussionActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.dev.DevToolsActivity
import cz.obrirel.seznamzpravy.dev.DevToolsFragment
import cz.obrirel.seznamzpravy.start.AppStart
import cz.obrirel.seznamzpravy.start.AppStart.Companion.until
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 4, 5, 26: an article, its discussion and the dev tools' document, against the content stand-in (news.json). */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = cz.obrirel.seznamzpravy.start.AppStartHostApplication::class)
class AppDetailJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun shown(activity: Activity) = AppStart.texts(activity.window.decorView)

    private fun detail(intent: Intent) = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()

    /** Job 4: an article opened by its id shows its title. */
    @Test
    fun articleShowsItsTitle() {
        val activity = detail(Intent(app, DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4001"))
        until { "Volby a rozpočet: co slibují strany" in shown(activity) }
    }

    /** Job 5: the discussion screen loads the discussion service's page of the article's comments. */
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

    /** Job 26: a document id entered in the dev tools opens that document from the chosen API. */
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

    /** Issue 16: a bookmark tap's login prompt saves the article once the user has logged in. */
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
    }
}
