/*
 * Requests one page of the user's unfinished episodes, narrowed by a history filter from the
 * subclass, and parses it into episode models. variables adds the filter and page size to the
 * paging variables from BasePodcastPagingRequest. parseData reads user.unfinishedEpisodes, records
 * edgeCount, hasNext and cursor for the following page, and creates a PodcastEpisodeModel per edge
 * node.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeHistoryFilterByInput
import org.json.JSONArray
import org.json.JSONObject

abstract class BasePodcastUnfinishedRequest(context: Context): BasePodcastPagingRequest<PodcastEpisodeModel>(context) {

    private val unfinishedEpisodesQuery =
        "fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}query userUnfinishedEpisodes(  ${'$'}cursor: Cursor,   ${'$'}take: Int,   ${'$'}skip: Int,   ${'$'}episodesFilter: EpisodeHistoryFilterByInput) {  user {    unfinishedEpisodes(      cursor: ${'$'}cursor,       take: ${'$'}take,       skip: ${'$'}skip,       filterBy: ${'$'}episodesFilter    ) {       edgeCount      pageInfo {        endCursor        hasNextPage      }      edges {        node {          ...EpisodeFragment        }      }    }  }}"

    override val query: String
        get() = unfinishedEpisodesQuery

    abstract val take: Int
    abstract val episodesFilter: EpisodeHistoryFilterByInput

    override val variables: JSONObject get() {
        return super.variables
            .put("episodesFilter", episodesFilter.toJSONObject())
            .put("take", take)
    }

    override fun parseData(data: JSONObject): List<PodcastEpisodeModel> {
        val episodes = mutableListOf<PodcastEpisodeModel>()

        val userRoot = data.optJSONObject("user")
        // Without unfinishedEpisodes, edgeCount and cursor become null, hasNext becomes true, and
        // an empty list is returned.
        val unfinishedRoot = userRoot?.optJSONObject("unfinishedEpisodes")

        edgeCount = unfinishedRoot?.optInt("edgeCount")
        val pageInfo = unfinishedRoot?.optJSONObject("pageInfo")
        // The previous hasNext is the default when hasNextPage is missing. A null pageInfo falls
        // through to true.
        hasNext = pageInfo?.optBoolean("hasNextPage", hasNext) ?: true
        // An absent endCursor inside pageInfo becomes an empty string. An absent pageInfo becomes
        // null.
        cursor = pageInfo?.optString("endCursor")

        val edgesArray = unfinishedRoot?.optJSONArray("edges") ?: JSONArray()

        (0 until edgesArray.length()).forEach { i ->
            val edge = edgesArray.optJSONObject(i)

            // node
            edge?.optJSONObject("node")?.let { episodeData ->
                episodes += PodcastEpisodeModel(episodeData, context)
            }
        }

        // Edges lacking an object node are skipped, so the result can be shorter than the edges
        // array.
        return episodes
    }
}
