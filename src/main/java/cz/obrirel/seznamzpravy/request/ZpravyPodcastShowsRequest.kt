/*
 * Requests podcast channels filtered by the author string resource, with default channel and
 * episode ordering. It fetches up to 20 channels and 3 episodes by default and emits the parsed
 * channels as a flow. A general error is reported when parsing yields nothing.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.common.error.IGraphQLErrorListener
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.request.BasePodcastChannelsRequest
import cz.obrirel.common.media.podcast.request.query.filter.ChannelFilterByInput
import cz.obrirel.common.media.podcast.request.query.order.ChannelOrderByInput
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput
import cz.obrirel.seznamzpravy.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow

import org.json.JSONObject

/**
 * The two take values can be set independently of each other, for example a caller passing 5 and
 * 10 gets up to 10 channels and 5 episodes.
 */
class ZpravyPodcastShowsRequest(context: Context, override val episodesTake: Int= 3, override val channelsTake: Int = 20) :
    BasePodcastChannelsRequest(context) {
        /**
         * The author filter is read from resources once, at construction.
         */
        override val channelsFilter = ChannelFilterByInput(context.getString(R.string.podcast_author_filter))
    override val channelsOrder = ChannelOrderByInput()
    override val episodesOrder = EpisodeOrderByInput()

    override fun onData(data: JSONObject): Flow<PodcastChannelModel> {
        val results = parseData(data)
        // On a null or empty result, only a handler that implements IGraphQLErrorListener is told
        // about the error, and an empty flow is returned either way.
        return if (results.isNullOrEmpty()) {
            (graphQLErrorHandler.get() as? IGraphQLErrorListener)?.generalError("",0)
            emptyFlow()
        } else {
            results.asFlow()
        }
    }
}
