/*
 * Builds a paged GraphQL query for a flat list of podcast episodes and parses each page into
 * PodcastEpisodeModel objects. Subclasses provide the filter, order and page size, and the
 * variables getter adds them to the cursor and skip set by BasePodcastPagingRequest. parseData
 * stores edgeCount, cursor and hasNext from the response, and the next read of variables turns
 * them into the request for the following page.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeFilterByInput
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput
import org.json.JSONArray
import org.json.JSONObject

abstract class BasePodcastEpisodesRequest(context: Context) : BasePodcastPagingRequest<PodcastEpisodeModel>(context) {

    abstract val episodeOrder: EpisodeOrderByInput
    abstract val take: Int
    abstract val episodeFilter: EpisodeFilterByInput

    /**
     * Keys must match the variable names declared in query: episodeFilter, episodeOrder and take.
     */
    override val variables: JSONObject
        get() = super.variables
            .put("episodeFilter", episodeFilter.toJSONObject())
            .put("episodeOrder", episodeOrder.toJSONObject())
            .put("take", take)

    /**
     * Edges without a node object are skipped, so the list can be shorter than the edges array. An
     * absent episodes object yields an empty list.
     */
    override fun parseData(data: JSONObject): List<PodcastEpisodeModel> {
        val result = mutableListOf<PodcastEpisodeModel>()

        // do nodes
        val episodes = data.optJSONObject("episodes")
        this.edgeCount = episodes?.optInt("edgeCount")

        // do pageinfo
        val pageInfo = episodes?.optJSONObject("pageInfo")

        // nastavit cursor pro dalsi volani (vyuziva base paging)
        this.cursor = pageInfo?.optString("endCursor")

        // Same rule as the channel request: no pageInfo means true, and a pageInfo without
        // hasNextPage keeps the old value.
        this.hasNext = pageInfo?.optBoolean("hasNextPage", hasNext) ?: true

        // do edges
        val edges = episodes?.optJSONArray("edges") ?: JSONArray()

        // do jednotlivých node
        (0 until edges.length()).forEach { i ->
            val node = edges.optJSONObject(i)?.optJSONObject("node") ?: return@forEach

            // add PodcastEpisodeModel to result
            result.add(PodcastEpisodeModel(node, context))
        }

        return result
    }

    override val query: String = "fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}query episodes(  \$cursor: Cursor,   \$episodeFilter: EpisodeFilterByInput,   \$episodeOrder: EpisodeOrderByInput,   \$skip: Int,   \$take: Int) {  episodes(    cursor: \$cursor    filterBy: \$episodeFilter    orderBy: \$episodeOrder    skip: \$skip    take: \$take  ) {    edgeCount    pageInfo {      endCursor      hasNextPage    }    edges {      node {        ...EpisodeFragment      }    }  }}"
}
