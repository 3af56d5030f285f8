/*
 * Loads one podcast channel together with a page of its episodes, paging through the episodes by
 * cursor. The variables getter uses the current cursor to choose the page. parseData wraps the
 * channel in a single model and updates edgeCount, cursor and hasNext from the episodes
 * connection, so the next call requests the following page.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput
import org.json.JSONException
import org.json.JSONObject

/**
 *
 * Base request for loading podcast channel with episodes, paged
 */
abstract class BasePodcastChannelDetailRequest(context: Context) : BasePodcastPagingRequest<PodcastChannelModel>(context) {
    /**
     *
     * Channel id
     */
    abstract val id: String

    /**
     *
     * Number of episodes to load
     */
    abstract val take: Int

    /**
     *
     * Episode sort order
     */
    abstract val episodesOrder: EpisodeOrderByInput

    /**
     *
     * Podcast Channel Detail query
     */
    private val channelDetailQuery = "fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}fragment ChannelWithEpisodesFragment on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  author_name  userSubscribed  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes(    cursor: \$channelEpisodesCursor,     take: \$channelEpisodesTake,     orderBy: \$channelEpisodesOrder    skip: \$channelEpisodesSkip  ) {    edgeCount      pageInfo {        endCursor        hasNextPage      }    edges {      node {        ...EpisodeFragment      }    }  }}query channelDetail(  \$id: ID!,   \$channelEpisodesTake: Int,   \$channelEpisodesCursor: Cursor,   \$channelEpisodesSkip: Int,   \$channelEpisodesOrder: EpisodeOrderByInput) {  channel(id: \$id) {    ...ChannelWithEpisodesFragment  }}"

    /**
     * On the first load the cursor is null and skip is 0. After that, skip is 1, so the page
     * starts one item after the cursor position.
     */
    @get:Throws(JSONException::class)
    override val variables: JSONObject get() {
        return JSONObject()
                .put("channelEpisodesCursor", cursor)
                .put("channelEpisodesSkip", if (cursor == null) 0 else 1)
                .put("id", id)
                .put("channelEpisodesOrder", episodesOrder.toJSONObject())
                .put("channelEpisodesTake", take)
    }

    override val query: String get() {
        return channelDetailQuery
    }

    /**
     *
     * Parses posted data
     *
     * @param data The data to parse, not null
     */
    override fun parseData(data: JSONObject): List<PodcastChannelModel> {
        // The "channel" object may be null; it is still passed to PodcastChannelModel along with
        // the episode order direction.
        data.optJSONObject("channel").let { channel ->
            PodcastChannelModel(channel, context, episodesOrder.direction).let { model ->
                channel?.optJSONObject("episodes").let {
                    // edgeCount comes from the channel's episodes connection, not from the channel
                    // itself.
                    edgeCount = it?.optInt("edgeCount")

                    it?.optJSONObject("pageInfo").let {
                        cursor = it?.optString("endCursor")
                        // Unlike the categories request, a missing "hasNextPage" inside pageInfo
                        // gives false instead of keeping the previous value. Only a missing
                        // pageInfo gives true.
                        hasNext = it?.optBoolean("hasNextPage") ?: true
                    }
                }

                // Always returns exactly one model per page, even when the channel object was
                // missing.
                return listOf(model)
            }
        }
    }
}
