/*
 * Fetches an episode's playback data through PodcastPlaybackDataRequest. For a known episode its
 * call() flow emits one item. For an unknown one it emits nothing and reports to the registered
 * IUniversalErrorListener. The @Before method sets the shared static backends and scope before
 * each test.
 */
package cz.obrirel.common

import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.media.podcast.request.BasePodcastRequest
import cz.obrirel.common.media.podcast.request.PodcastPlaybackDataRequest
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.request.BaseRequest
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Listening to a podcast: the player's playback data (stream playlist, advert settings) from GraphQL getSpl. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommonPodcastPlaybackDataJobTest {

    @Before
    fun backends() {
        BaseRequest.backend = "https://api.news.example/v1"
        BasePodcastRequest.podcastBackend = "https://api.podcasts.example/graphql"
        BaseAuthRequest.scope = "identity"
    }

    @Test
    fun episodeGivesItsStreamPlaylistAndChannelAdvertSettings() = runBlocking {
        // The second test builds the request without the trailing URL, so the constructor also
        // accepts it without one.
        val data = PodcastPlaybackDataRequest(RuntimeEnvironment.getApplication(), "1003", true, "https://podcasts.example/")
            .call().toList().single()
        assertEquals("https://spl.podcasts.example/1003/", data.splURL)
        assertEquals("podcasty", data.adSection)
        assertEquals(0L, data.adZoneId)
        assertEquals(false, data.adPreRollAllowed)
    }

    @Test
    fun unknownEpisodeGivesNoDataAndTellsTheErrorListener() = runBlocking {
        var notFound = ""
        val listener = object : IUniversalErrorListener {
            override fun notFoundError(message: String) { notFound = message }
        }
        val request = PodcastPlaybackDataRequest(RuntimeEnvironment.getApplication(), "9999", false)
        // The listener is registered before call(), so the not-found error raised while the flow
        // is collected reaches it.
        request.setUniversalErrorHandler(listener)
        assertTrue(request.call().toList().isEmpty())
        // An empty flow alone would not tell a missing episode from any other empty result; the
        // listener's message does.
        assertEquals("Episode not found", notFound)
        java.lang.ref.Reference.reachabilityFence(listener) // held weakly by the request
    }
}
