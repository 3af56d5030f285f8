/*
 * Requests one page of the channels the user subscribes to and parses it into channel models,
 * updating the paging state inherited from BasePodcastPagingRequest. Subclasses provide the
 * channel ordering and page size, which variables adds to the parent's variables. parseData reads
 * user.subscriptions, stores edgeCount, cursor and hasNext for the next page, then builds a
 * PodcastChannelModel from each edge node.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.request.query.order.ChannelOrderByInput
import org.json.JSONArray
import org.json.JSONObject

abstract class BasePodcastSubscriptionChannelsRequest(context: Context): BasePodcastPagingRequest<PodcastChannelModel>(context) {

    private val subscriptionChannelsQuery =
        "fragment ChannelFragment on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  author_name  userSubscribed  userUnlistenedSubscribedEpisodesCount  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes {    edgeCount  }}query subscriptionChannels(  ${'$'}cursor: Cursor,   ${'$'}channelOrder: ChannelOrderByInput,   ${'$'}skip: Int,   ${'$'}take: Int, ) {  user {    subscriptions(      cursor: ${'$'}cursor      orderBy: ${'$'}channelOrder      skip: ${'$'}skip      take: ${'$'}take    ) {      edgeCount      pageInfo {        endCursor        hasNextPage      }      edges {        node {          ...ChannelFragment        }      }    }  }}"

    override val query: String
        get() = subscriptionChannelsQuery

    abstract val channelOrder: ChannelOrderByInput
    abstract val take: Int

    /**
     * Starts from super.variables so the paging variables stay in the request, then adds the
     * ordering and page size.
     */
    override val variables: JSONObject get() {
        return super.variables
            .put("channelOrder", channelOrder.toJSONObject())
            .put("take", take)
    }

    override fun parseData(data: JSONObject): List<PodcastChannelModel> {
        val channels = mutableListOf<PodcastChannelModel>()

        val userRoot = data.optJSONObject("user")
        // If subscriptions is absent, edgeCount and cursor become null, hasNext becomes true and
        // no channels are parsed. If only the edgeCount key is missing, optInt gives 0.
        val subscriptionsRoot = userRoot?.optJSONObject("subscriptions")

        // pagination
        edgeCount = subscriptionsRoot?.optInt("edgeCount")
        val pageInfo = subscriptionsRoot?.optJSONObject("pageInfo")
        // optString gives an empty string when endCursor is absent, while a missing pageInfo
        // leaves cursor null.
        cursor = pageInfo?.optString("endCursor")
        // If pageInfo exists but lacks hasNextPage, the previous hasNext is kept as the default.
        // If pageInfo is missing entirely, the elvis sets hasNext to true. For example, a response
        // with no pageInfo ends with cursor null and hasNext true.
        hasNext = pageInfo?.optBoolean("hasNextPage", hasNext) ?: true

        // edges array
        val edgesArray = subscriptionsRoot?.optJSONArray("edges") ?: JSONArray()

        (0 until edgesArray.length()).forEach { i ->
            val edge = edgesArray.optJSONObject(i)

            // node
            edge?.optJSONObject("node")?.let { channelData ->
                channels += PodcastChannelModel(channelData, context)
            }
        }

        // Edges without an object node are dropped, so the list can hold fewer items than there
        // were edges.
        return channels
    }
}
