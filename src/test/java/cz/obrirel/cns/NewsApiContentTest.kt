/*
 * Sends requests to the content API through the app's shared HTTP client and feeds the JSON to the
 * app's own model classes, so one check covers both the URL forms and the parsing. setUp points
 * BaseRequest at the API base and sets the auth scope before each test. The first test builds
 * organisms from the homepage layout and pages a section timeline. The second votes in a poll,
 * reloads the article to see the count rise, and reads the like state of an article URL.
 */
package cz.obrirel.cns

import cz.obrirel.cns.layout.organism.SectionsStaticContent
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.request.PostPollVoteRequest
import cz.obrirel.common.like.LikeQueryRequest
import cz.obrirel.common.like.model.CurrentVote
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The homepage, timelines and article detail rest on the content API: the stand-in's answers, asked for
 * in the URL forms of the app's requests, read by the app's own models; a poll vote and the likes of an article.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NewsApiContentTest {

    /**
     * Runs the call synchronously on the default client and returns the body as text; body!!
     * throws if the response has no body.
     */
    private fun get(url: String) =
        BaseRequest.getDefaultClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()

    /**
     * Uses the same base URL that setUp assigns to BaseRequest.backend.
     */
    private fun api(path: String) = JSONObject(get("https://api.news.example/v1$path"))

    @Before
    fun setUp() {
        BaseRequest.backend = "https://api.news.example/v1"
        BaseAuthRequest.scope = "identity"
    }

    @Test
    fun homepageLayoutAndPagedSectionTimeline() {
        val content = api("/layouts/hlavni_strana?embedded=desktop.*.properties.staticContent").getJSONObject("desktop").getJSONArray("content")
        // mapNotNull drops the layout entries the factory cannot build; some of the organisms that
        // are built have a null id.
        val organisms = (0 until content.length()).mapNotNull { OrganismFactory.getInstance().build(content.getJSONObject(it)) }
        assertEquals(listOf("topstory", "section_domaci", null, "section_ekonomika", "101", "section_zahranici", "doporucujeme", null), organisms.map { it.id })
        // The static sections block lists its sections in its own order, which differs from the
        // order of the section organisms on the homepage.
        assertEquals(listOf("section_domaci", "section_zahranici", "section_ekonomika"), (organisms[2] as SectionsStaticContent).sections.map { it.id })

        // ${'$'} writes a literal $ into the filter, because a raw string would otherwise read $in
        // as a template.
        val query = """/timelines?itemIds=section_domaci&filters=[{"_cls":{"${'$'}in":["ArticlePublished","StoryArticlePublished"]}}]&excludedItems=4001&nextItems=2"""
        val first = Timeline(api(query).getJSONArray("_items").getJSONObject(0))
        assertEquals("domaci", first.sectionId)
        assertEquals(listOf(4005, 4002), first.documents.map { it.uid })   // newest first, no flash article
        assertEquals(4, first.documents[0].postsCount)
        // With nextItems=2 the answer holds two documents and counts one more as not shown.
        assertEquals(1, first.documentsMeta!!.nextItemsNotShownCount)
        // The next page repeats the query with loadingNextItems=1 and the last shown uid 4002,
        // which yields the remaining 4003 with nothing left over.
        val next = Timeline(api("$query&loadingNextItems=1&pageItemIds=4002").getJSONArray("_items").getJSONObject(0))
        assertEquals(listOf(4003), next.documents.map { it.uid })
        assertEquals(0, next.documentsMeta!!.nextItemsNotShownCount)
    }

    @Test
    fun pollVoteIsCountedAndLikesAreRead() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // poll is a lambda so that each call fetches and parses the article again, letting the
        // vote count be read before and after voting.
        val poll = { DocumentDetail(api("/documents/articles/4001?&projection=uid,content")).molecules.filterIsInstance<PollMolecule>().single() }
        val no = poll().answers.first { it.id == "ne" }
        assertTrue(PostPollVoteRequest(app, poll(), no).call().single())
        assertEquals(no.votes + 1, poll().answers.first { it.id == "ne" }.votes)
        // The posted body must carry the answer id, as recorded at the server's /received path.
        assertTrue(get("https://api.news.example/received").contains("\"answer\":\"ne\""))

        val like = LikeQueryRequest(app, listOf("https://www.newsportal.example/clanek/volby-a-rozpocet-4001")).call().single()
        assertEquals(12, like.upvoteCount)
        assertEquals(CurrentVote.NONE, like.currentVote)
    }
}
