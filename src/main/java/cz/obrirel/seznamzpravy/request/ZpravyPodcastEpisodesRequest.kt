/*
 * Requests podcast episodes in the default episode order, filtered by the author string resource
 * and an optional channel. It emits the parsed episodes as a flow, or reports a general error when
 * nothing is parsed.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.common.error.IGraphQLErrorListener
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.request.BasePodcastEpisodesRequest
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeFilterByInput
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput
import cz.obrirel.seznamzpravy.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow

import org.json.JSONObject

/**
 * Lists episodes limited by the podcast author filter string resource (and by [channelId] when one
 * is given), three at a time by default.
 */
class ZpravyPodcastEpisodesRequest(context: Context, override val take: Int = 3, channelId: Int? = null) :
    BasePodcastEpisodesRequest(context) {
    /**
     * The filter is built once, when the object is constructed, and channelId is passed through
     * unchanged, so a null value reaches the filter as idChannel.
     */
    override val episodeFilter = EpisodeFilterByInput(context.getString(R.string.podcast_author_filter), idChannel = channelId)
    override val episodeOrder = EpisodeOrderByInput()
    override fun onData(data: JSONObject): Flow<PodcastEpisodeModel> {
        val results = parseData(data)
        // Null and empty results are handled the same way: the handler is notified only if it
        // implements IGraphQLErrorListener, and the collector gets an empty flow instead of an
        // exception.
        return if (results.isNullOrEmpty()) {
            (graphQLErrorHandler.get() as? IGraphQLErrorListener)?.generalError("", 0)
            emptyFlow()
        } else {
            results.asFlow()
        }
    }
}
