/*
 * Fetches the current user's recommended podcast channels in one unpaged call, with only the count
 * from subclasses as a variable. onData walks data.user.recommendedChannels.edges and builds a
 * PodcastChannelModel from each node. The channel fragment asks for an episode count but no
 * episode list.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import org.json.JSONArray
import org.json.JSONObject

abstract class BasePodcastRecommendedChannelsRequest(context: Context) : BasePodcastRequest<PodcastChannelModel>(context) {

    abstract val channelsTake: Int

    override val variables: JSONObject
        get() = JSONObject().put("channelsTake", channelsTake)

    /**
     * Edges lacking a node are skipped, and a missing user or recommendedChannels object yields an
     * empty flow rather than an error.
     */
    override fun onData(data: JSONObject): Flow<PodcastChannelModel> {
        val result = mutableListOf<PodcastChannelModel>()
        val recommendedChannels = data.optJSONObject("user")?.optJSONObject("recommendedChannels")
        val channels = recommendedChannels?.optJSONArray("edges") ?: JSONArray()
        (0 until channels.length()).forEach { i ->
            val node = channels.optJSONObject(i)?.optJSONObject("node") ?: return@forEach
            // add PodcastChannelModel to result
            result.add(PodcastChannelModel(node, context))
        }

        return result.asFlow()
    }

    /**
     * Unlike the paging requests, this query has no cursor or skip, so the variables getter sets
     * channelsTake alone.
     */
    override val query: String = "fragment ChannelFragment on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  author_name  userSubscribed  userUnlistenedSubscribedEpisodesCount  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes {    edgeCount  }}query channelsRecommended(  \$channelsTake: Int,) {  user {    recommendedChannels(take: \$channelsTake) {      edges {        node {          ...ChannelFragment        }      }    }  }}"
}
