/*
 * Builds a paged GraphQL query for podcast channels, each with a first page of its own episodes,
 * and turns the response into PodcastChannelModel objects. The variables getter adds filter, order
 * and page-size values from subclasses to the cursor and skip values set by
 * BasePodcastPagingRequest, and query declares every one of them. When a response arrives,
 * parseData writes edgeCount, cursor and hasNext back into the shared paging state, so the next
 * read of variables asks for the page that follows.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.request.query.filter.ChannelFilterByInput
import cz.obrirel.common.media.podcast.request.query.order.ChannelOrderByInput
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput
import org.json.JSONArray
import org.json.JSONObject

abstract class BasePodcastChannelsRequest(context: Context) : BasePodcastPagingRequest<PodcastChannelModel>(context) {

    /**
     * Subclasses supply these. The order and filter objects are sent through toJSONObject, and the
     * two take values are plain ints that limit channels per page and episodes per channel.
     */
    abstract val channelsOrder: ChannelOrderByInput
    abstract val channelsTake: Int
    abstract val episodesTake: Int
    abstract val channelsFilter: ChannelFilterByInput
    abstract val episodesOrder: EpisodeOrderByInput

    /**
     * Rebuilt on every read, so it always carries the cursor left by the latest parseData call.
     */
    override val variables: JSONObject
        get() = super.variables
            .put("channelsFilter", channelsFilter.toJSONObject())
            .put("channelsOrder", channelsOrder.toJSONObject())
            .put("channelEpisodesOrder", episodesOrder.toJSONObject())
            .put("channelsTake", channelsTake)
            .put("channelEpisodesTake", episodesTake)

    override fun parseData(data: JSONObject): List<PodcastChannelModel> {
        val result = mutableListOf<PodcastChannelModel>()

        // do nodes
        val channels = data.optJSONObject("channels")
        // Null when the channels object is missing; optInt gives 0 when only the count is missing.
        this.edgeCount = channels?.optInt("edgeCount")

        // do pageinfo
        val pageInfo = channels?.optJSONObject("pageInfo")

        // nastavit cursor pro dalsi volani (vyuziva base paging)
        this.cursor = pageInfo?.optString("endCursor")

        // A missing pageInfo resets hasNext to true, while a pageInfo without hasNextPage keeps
        // the previous value. For example, hasNext false before and pageInfo {} gives false again.
        this.hasNext = pageInfo?.optBoolean("hasNextPage", hasNext) ?: true

        // do edges
        val edges = channels?.optJSONArray("edges") ?: JSONArray()

        // do jednotlivých node
        (0 until edges.length()).forEach { i ->
            val node = edges.optJSONObject(i)?.optJSONObject("node") ?: return@forEach

            // add PodcastChannelModel to result
            result.add(PodcastChannelModel(node, context))
        }

        return result
    }

    override val query: String = "fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}fragment ChannelWithEpisodesFragment on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  author_name  userSubscribed  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes(    cursor: \$channelEpisodesCursor,     take: \$channelEpisodesTake,     orderBy: \$channelEpisodesOrder    skip: \$channelEpisodesSkip  ) {    edgeCount      pageInfo {        endCursor        hasNextPage      }    edges {      node {        ...EpisodeFragment      }    }  }}query channels(  \$channelsFilter: ChannelFilterByInput,   \$channelsOrder: ChannelOrderByInput,   \$channelEpisodesOrder: EpisodeOrderByInput,   \$channelsTake: Int,   \$channelEpisodesTake: Int,   \$cursor: Cursor,   \$skip: Int  \$channelEpisodesCursor: Cursor,   \$channelEpisodesSkip: Int) {  channels(    cursor: \$cursor,     take: \$channelsTake,     skip: \$skip,     filterBy: \$channelsFilter,     orderBy: \$channelsOrder  ) {    edgeCount    pageInfo {      hasNextPage      endCursor    }    edges {      node {        ...ChannelWithEpisodesFragment      }    }  }}"
}
