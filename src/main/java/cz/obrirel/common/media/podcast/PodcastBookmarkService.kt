package cz.obrirel.common.media.podcast

import android.content.Context
import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData
import cz.obrirel.common.media.podcast.request.PodcastPlaybackDataRequest

/**
 * Fetches what the player needs to play an episode (its stream playlist URL and, with adverts, the channel's advert
 * settings) from the podcast server: GraphQL getSpl. An error goes to [errorListener] instead.
 */
internal object PodcastBookmarkService {

    suspend fun fetchPlaybackData(
        context: Context,
        episode: PodcastEpisodeModel,
        siteId: String,
        withAds: Boolean,
        errorListener: IUniversalErrorListener,
        callback: (PodcastPlaybackData) -> Unit
    ) {
        val request = PodcastPlaybackDataRequest(context, episode.mediaId, withAds, siteId)
        // Set before the call so that a failing request reports to the listener.
        request.setUniversalErrorHandler(errorListener)
        // The callback runs once for each value the flow emits, and this suspends until the flow
        // completes.
        request.call().collect { callback(it) }
    }
}
