/*
 * Asks for the user's recommended episodes and emits one PodcastEpisodeModel per edge node, in
 * response order. The query takes no variables, so variables is null.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import org.json.JSONArray
import org.json.JSONObject

open class PodcastRecommendedEpisodesRequest(
    context: Context
) : BasePodcastRequest<PodcastEpisodeModel>(context) {

    override val query: String = """fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}query userRecommendedEpisodes {  user {    recommendedEpisodes {      edgeCount      edges {        node {          ...EpisodeFragment        }      }    }  }}"""

    override val variables: JSONObject?
        get() = null


    override fun onData(data: JSONObject): Flow<PodcastEpisodeModel> {
        // If the user, recommendedEpisodes or edges level is missing, this falls back to an empty
        // array. The flow then completes with no items instead of failing.
        val edges = data.optJSONObject("user")
            ?.optJSONObject("recommendedEpisodes")
            ?.optJSONArray("edges")
            ?: JSONArray()
        // mapNotNull drops edges that are not objects or have no node. For example, three edges
        // with one missing node yield two models.
        return (0 until edges.length()).mapNotNull {
            edges.optJSONObject(it)
                ?.optJSONObject("node")
                ?.let { node -> PodcastEpisodeModel(node, context) }
        }
            .asFlow()
    }
}
