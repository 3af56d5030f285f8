/*
 * Builds the detail request for one podcast channel, asking for eight episodes ordered by
 * publication date, and turns the parsed response into a flow of channel models.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.common.error.IGraphQLErrorListener
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.request.BasePodcastChannelDetailRequest
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow

import org.json.JSONObject

class ZpravyPodcastChannelDetailRequest(context: Context, private val channelId: String, sort: String = "desc"
)
    : BasePodcastChannelDetailRequest(context) {
    override val id: String
        get() = channelId
    override val take: Int = 8
    /**
     * The sort argument sets the direction and defaults to "desc", while the ordering field is
     * always publication_date.
     */
    override val episodesOrder = EpisodeOrderByInput(sort, "publication_date")
    override fun onData(data: JSONObject): Flow<PodcastChannelModel> {
        val results = parseData(data)
        // A null or empty parse result notifies the error handler, if it implements
        // IGraphQLErrorListener, and returns a flow that completes with no items.
        return if (results.isNullOrEmpty()) {
            (graphQLErrorHandler.get() as? IGraphQLErrorListener)?.generalError("",0)
            emptyFlow()
        } else {
            results.asFlow()
        }
    }
}
