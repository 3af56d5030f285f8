/*
 * Builds a GraphQL request for the user's recommended channels, each carrying a limited list of
 * similar episodes, and turns the response into a flow of channel models. Subclasses supply the
 * episode ordering and the two counts, and the variables getter reads them on every access. onData
 * walks user.recommendedChannels.edges and hands each whole node, nested similarEpisodes included,
 * to PodcastChannelModel.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.request.query.order.EpisodeOrderByInput
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import org.json.JSONArray
import org.json.JSONObject

abstract class BasePodcastSimilarEpisodesRequest(context: Context) :
    BasePodcastRequest<PodcastChannelModel>(context) {

    /**
     * Each ${'$'} yields a literal dollar sign, because a bare $ would start a Kotlin string
     * template, so the query declares $channelsTake, $episodesTake and $episodesOrderBy to match
     * the keys set in variables.
     */
    private val similarEpisodesQuery =
        "fragment ChannelFragment on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  author_name  userSubscribed  userUnlistenedSubscribedEpisodesCount  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes {    edgeCount  }}fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}query similarEpisodes(  ${'$'}channelsTake: Int,   ${'$'}episodesTake: Int,   ${'$'}episodesOrderBy: EpisodeOrderByInput) {  user {    recommendedChannels(      take: ${'$'}channelsTake    ) {      edges {        node {          ...ChannelFragment          similarEpisodes (            take: ${'$'}episodesTake,            orderBy: ${'$'}episodesOrderBy          ) {            edges {              node {                ...EpisodeFragment              }            }          }        }      }    }  }}"

    override val query: String
        get() = similarEpisodesQuery

    abstract val episodesOrderBy: EpisodeOrderByInput
    abstract val channelsTake: Int
    abstract val episodesTake: Int

    override val variables: JSONObject get() {
        return JSONObject()
            .put("channelsTake", channelsTake)
            .put("episodesTake", episodesTake)
            .put("episodesOrderBy", episodesOrderBy.toJSONObject())
    }

    override fun onData(data: JSONObject): Flow<PodcastChannelModel> {
        val channels = mutableListOf<PodcastChannelModel>()

        val userRoot = data.optJSONObject("user")
        val recChannelsRoot = userRoot?.optJSONObject("recommendedChannels")
        // A missing user, recommendedChannels or edges level falls back to an empty array, giving
        // an empty flow instead of an exception.
        val recChannelsRootEdges = recChannelsRoot?.optJSONArray("edges") ?: JSONArray()

        (0 until recChannelsRootEdges.length()).forEach { i ->
            val edge = recChannelsRootEdges.optJSONObject(i)
            // node
            edge?.optJSONObject("node")?.let { channelData ->
                channels += PodcastChannelModel(channelData, context)
            }
        }

        // Channels are emitted in edge order, and edges that are not objects or have no node were
        // skipped.
        return channels.asFlow()
    }
}
