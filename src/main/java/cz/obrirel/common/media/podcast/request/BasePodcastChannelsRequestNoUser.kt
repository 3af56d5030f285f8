/*
 * Channel request for calls without a user. It swaps in a query whose fragments leave out per-user
 * fields such as listening position, finished state and subscription flags, and it sends the call
 * through the client from getNonAuthClient.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import okhttp3.OkHttpClient

abstract class BasePodcastChannelsRequestNoUser(context: Context) : BasePodcastChannelsRequest(context) {

    /**
     * Declares the same variables as the parent query, so the inherited variables getter and
     * parseData work unchanged. The channel models are built from nodes that lack the user fields
     * and author_name.
     */
    override val query: String = "fragment EpisodeFragmentNoUser on Episode {    id  spl_url  duration  title  image_url  publication_date  episode  link  rank  permalink  likeButtonUrl  discussionUrl  channel {    id    title    image_url  }}fragment ChannelWithEpisodesFragmentNoUser on Channel {  id  title  link  slug  permalink  subtitle  description  image_url  webCategories {    edges {      node {        id        name        slug        image_url      }    }  }  episodes(    cursor: \$channelEpisodesCursor,     take: \$channelEpisodesTake,     orderBy: \$channelEpisodesOrder    skip: \$channelEpisodesSkip  ) {    edgeCount      pageInfo {        endCursor        hasNextPage      }    edges {      node {        ...EpisodeFragmentNoUser      }    }  }}query channels(  \$channelsFilter: ChannelFilterByInput,   \$channelsOrder: ChannelOrderByInput,   \$channelEpisodesOrder: EpisodeOrderByInput,   \$channelsTake: Int,   \$channelEpisodesTake: Int,   \$cursor: Cursor,   \$skip: Int  \$channelEpisodesCursor: Cursor,   \$channelEpisodesSkip: Int) {  channels(    cursor: \$cursor,     take: \$channelsTake,     skip: \$skip,     filterBy: \$channelsFilter,     orderBy: \$channelsOrder  ) {    edgeCount    pageInfo {      hasNextPage      endCursor    }    edges {      node {        ...ChannelWithEpisodesFragmentNoUser      }    }  }}"

    override suspend fun getClient(): OkHttpClient = getNonAuthClient()
}
