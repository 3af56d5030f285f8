/*
 * Fetches discussion counts for article URLs through DiscussionCountRequest and checks the count
 * and status that are emitted. getDomain is overridden so the request's domain matches the test
 * URLs. An article without a discussion must emit nothing.
 */
package cz.obrirel.cns

import cz.obrirel.cns.discussion.DiscussionCountRequest
import cz.obrirel.cns.model.Discussion
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The article detail's comment counter: the count and state of an article's discussion (stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CnsViewsDiscussionCountTest {

    /**
     * Collects the whole flow into a list, so single() asserts exactly one emission and an empty
     * list means none.
     */
    private fun count(url: String) = runBlocking {
        object : DiscussionCountRequest(RuntimeEnvironment.getApplication(), url) {
            override fun getDomain() = "https://www.newsportal.example"
        }.call().toList()
    }

    @Test
    fun articleCommentCountAndState() {
        // Static settings the request reads, set before any request is built.
        BaseRequest.backend = "https://api.news.example/v1"
        BaseAuthRequest.scope = "identity"
        // Article 4001 has an open discussion with 3 comments; 4002 has a closed one.
        val open = count("https://www.newsportal.example/clanek/4001").single()
        assertEquals(3, open.count)
        assertEquals(Discussion.DISCUSSION_STATUS.OPEN, open.status)
        assertEquals(Discussion.DISCUSSION_STATUS.CLOSED, count("https://www.newsportal.example/clanek/4002").single().status)
        assertTrue(count("https://www.newsportal.example/clanek/bez-diskuse-4003").isEmpty())
    }
}
