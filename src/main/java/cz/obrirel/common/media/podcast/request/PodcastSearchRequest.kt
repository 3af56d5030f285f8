/*
 * Runs one combined search over web categories, channels and episodes for a single text, with each
 * section capped by its own take count. The three filters are built from searchQuery and
 * serialized into the variables each time variables is read. onData passes the whole response data
 * object to one PodcastSearchModel, so the flow emits exactly one item.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

import cz.obrirel.common.media.podcast.model.PodcastSearchModel
import cz.obrirel.common.media.podcast.request.query.filter.ChannelFilterByInput
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeFilterByInput
import cz.obrirel.common.media.podcast.request.query.filter.WebCategoryFilterByInput

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import org.json.JSONObject

open class PodcastSearchRequest(
    context: Context,
    searchQuery: String,
    val takeCategories: Int,
    val takeChannels: Int,
    val takeEpisodes: Int
) : BasePodcastRequest<PodcastSearchModel>(context) {

    /**
     * The three fragments define the fields each section returns. The search operation binds
     * takeCategories, takeChannels and takeEpisodes to each section's take argument, and binds
     * each filter to that section's filterBy.
     */
    override val query: String = """fragment EpisodeFragment on Episode {    id  spl_url  duration  title  image_url  publication_date  user_current_time  finished  user_current_time_timestamp  episode  link  rank  permalink  likeButtonUrl  discussionUrl  unlistenedSubscribed  channel {    id    title    image_url    author_name  }}fragment ChannelFragment on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  author_name  userSubscribed  userUnlistenedSubscribedEpisodesCount  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes {    edgeCount  }}fragment CategoryFragment on WebCategory {  id  name  slug  image_url}query search(  ${'$'}takeCategories: Int,   ${'$'}takeChannels: Int,   ${'$'}takeEpisodes: Int,   ${'$'}webCategoryFilter: WebCategoryFilterByInput,   ${'$'}channelsFilter: ChannelFilterByInput,   ${'$'}episodesFilter: EpisodeFilterByInput) {  webCategories(take: ${'$'}takeCategories, filterBy: ${'$'}webCategoryFilter) {    edges {      node {        ...CategoryFragment      }    }  }  channels(take: ${'$'}takeChannels, filterBy: ${'$'}channelsFilter) {    edges {      node {        ...ChannelFragment      }    }  }  episodes(take: ${'$'}takeEpisodes, filterBy: ${'$'}episodesFilter) {    edges {      node {        ...EpisodeFragment      }    }  }}"""

    /**
     * These filters are open, so a subclass can replace any of them. Because variables reads them
     * through their getters on every access, the overriding filter is the one that gets sent.
     */
    open val webCategoryFilter = WebCategoryFilterByInput(contains = searchQuery)
    open val channelsFilter = ChannelFilterByInput(contains = searchQuery)
    open val episodesFilter = EpisodeFilterByInput(contains = searchQuery)

    /**
     * Each key matches a variable declared in the search operation; for example, takeChannels
     * feeds channels(take:) and channelsFilter feeds channels(filterBy:).
     */
    override val variables: JSONObject
        get() = JSONObject()
            .put("takeCategories", takeCategories)
            .put("takeChannels", takeChannels)
            .put("takeEpisodes", takeEpisodes)
            .put("webCategoryFilter", webCategoryFilter.toJSONObject())
            .put("channelsFilter", channelsFilter.toJSONObject())
            .put("episodesFilter", episodesFilter.toJSONObject())

    override fun onData(data: JSONObject): Flow<PodcastSearchModel> =
        flowOf(PodcastSearchModel(data, context))
}
