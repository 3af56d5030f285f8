/*
 * Fetches one channel by its slug and returns it as a single-item flow. The variables object
 * carries only the slug, matching the non-null $slug the query declares. onData builds a
 * PodcastChannelModel from data.channelBySlug.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.json.JSONObject

class PodcastChannelBySlugRequest(
    context: Context,
    val slug: String
) : BasePodcastRequest<PodcastChannelModel>(context) {

    private val channelBySlugQuery =
        "fragment ChannelFragment on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  author_name  userSubscribed  userUnlistenedSubscribedEpisodesCount  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes {    edgeCount  }}query GetChannelBySlug(${'$'}slug: String!) {  channelBySlug(slug: ${'$'}slug) {    ...ChannelFragment  }}"

    override val query: String
        get() = channelBySlugQuery

    override val variables: JSONObject get() {
        return JSONObject()
            .put("slug", slug)
    }

    override fun onData(data: JSONObject): Flow<PodcastChannelModel> {
        // When channelBySlug is absent or is not an object, the flow completes with no items, so
        // collectors see nothing rather than an error.
        val channelData = data.optJSONObject("channelBySlug") ?: return emptyFlow()
        val model = PodcastChannelModel(channelData, context)
        return flowOf(model)
    }
}
