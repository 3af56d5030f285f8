/*
 * Pages through one channel's episodes with an anonymous BasePodcastEpisodesRequest that sets the
 * order, the page size and the channel filter. Each call() returns a flow of one page, and the
 * same request object then moves on to the next page. hasNext tells whether another page remains.
 * The static backend addresses and the auth scope are set before the request is built.
 */
package cz.obrirel.common

import cz.obrirel.common.media.podcast.request.BasePodcastEpisodesRequest
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeFilterByInput
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Browsing podcasts: a channel's episodes paged from the podcast GraphQL server (stand-in), newest first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommonPodcastEpisodesJobTest {

    @Test
    fun channelEpisodesComePageByPageNewestFirst() = runBlocking {
        BaseRequest.backend = "https://api.news.example/v1"
        BasePodcastRequest.podcastBackend = "https://api.podcasts.example/graphql"
        BaseAuthRequest.scope = "identity"
        val request = object : BasePodcastEpisodesRequest(RuntimeEnvironment.getApplication()) {
            override val episodeOrder = EpisodeOrderByInput(BasePodcastInput.DESC, BasePodcastInput.PUBLICATION_DATE)
            // take = 2 is the page size, so the channel's three episodes come as a page of two and
            // then a page of one.
            override val take = 2
            override val episodeFilter = EpisodeFilterByInput(idChannel = 101)
        }
        val first = request.call().toList()
        // Descending by publication date puts the newest episode first, so the ids need not come
        // in numeric order.
        assertEquals(listOf("1004", "1002"), first.map { it.mediaId })
        assertEquals("Výtah", first[0].originTitle)
        assertEquals(900_000L, first[0].mediaDuration)
        assertTrue(request.hasNext)
        // The request keeps its paging position between calls. The second call gives the one
        // remaining episode, and hasNext then turns false because no page is left.
        assertEquals(listOf("1001"), request.call().toList().map { it.mediaId })
        assertFalse(request.hasNext)
    }
}
