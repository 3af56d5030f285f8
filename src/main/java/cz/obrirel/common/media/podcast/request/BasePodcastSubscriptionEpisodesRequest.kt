/*
 * Requests one page of episodes from the user's subscribed channels, filtered and ordered by
 * values the subclass supplies, and parses the result into episode models. variables extends the
 * parent's paging variables with the filter, order and page size. parseData then reads
 * user.subscriptionEpisodes, stores edgeCount, cursor and hasNext so the inherited paging state is
 * ready for the next call, and converts each edge node into a PodcastEpisodeModel.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeFilterByInput
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput
import org.json.JSONArray
import org.json.JSONObject

abstract class BasePodcastSubscriptionEpisodesRequest(context: Context) :
    BasePodcastPagingRequest<PodcastEpisodeModel>(context) {

    private val subscriptionEpisodesQuery =
        "fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}query subscriptionEpisodes(  ${'$'}cursor: Cursor,   ${'$'}episodeFilter: EpisodeFilterByInput,   ${'$'}episodeOrder: EpisodeOrderByInput,   ${'$'}skip: Int,   ${'$'}take: Int, ) {  user {    subscriptionEpisodes(      cursor: ${'$'}cursor      filterBy: ${'$'}episodeFilter      orderBy: ${'$'}episodeOrder      skip: ${'$'}skip      take: ${'$'}take    ) {      edgeCount      pageInfo {        endCursor        hasNextPage      }      edges {        node {          ...EpisodeFragment        }      }    }  }}"

    override val query: String
        get() = subscriptionEpisodesQuery

    abstract val episodeOrder: EpisodeOrderByInput
    abstract val episodeFilter: EpisodeFilterByInput

    abstract val take: Int

    /**
     * The filter and order are serialised through toJSONObject on every access, so the current
     * subclass values go into each request.
     */
    override val variables: JSONObject get() {
        return super.variables
            .put("episodeFilter", episodeFilter.toJSONObject())
            .put("episodeOrder", episodeOrder.toJSONObject())
            .put("take", take)
    }

    override fun parseData(data: JSONObject): List<PodcastEpisodeModel> {
        val episodes = mutableListOf<PodcastEpisodeModel>()

        val userRoot = data.optJSONObject("user")
        // If subscriptionEpisodes is missing, edgeCount and cursor end up null, hasNext ends up
        // true and the result is empty.
        val subscriptionEpisodesRoot = userRoot?.optJSONObject("subscriptionEpisodes")

        // pagination
        edgeCount = subscriptionEpisodesRoot?.optInt("edgeCount")
        val pageInfo = subscriptionEpisodesRoot?.optJSONObject("pageInfo")
        // A pageInfo without endCursor gives an empty string rather than null.
        cursor = pageInfo?.optString("endCursor")
        // A missing hasNextPage keeps the earlier hasNext. A missing pageInfo forces true.
        hasNext = pageInfo?.optBoolean("hasNextPage", hasNext) ?: true

        // edges array
        val edgesArray = subscriptionEpisodesRoot?.optJSONArray("edges") ?: JSONArray()

        (0 until edgesArray.length()).forEach { i ->
            val edge = edgesArray.optJSONObject(i)

            // node
            edge?.optJSONObject("node")?.let { episodeData ->
                episodes += PodcastEpisodeModel(episodeData, context)
            }
        }

        // Nodes that are absent or not objects are skipped, so the count can be below the number
        // of edges.
        return episodes
    }
}
