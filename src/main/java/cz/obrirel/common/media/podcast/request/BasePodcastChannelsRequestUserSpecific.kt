/*
 * Channel request whose query fetches only ids and user-dependent data: the channel subscription
 * flag and, for each episode, the listening position, its timestamp, the finished state and
 * unlistenedSubscribed. It keeps the inherited client, variables and parseData, so paging works as
 * in the parent, while the channel models are built from nodes carrying only these fields.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context

abstract class BasePodcastChannelsRequestUserSpecific(context: Context) : BasePodcastChannelsRequest(context) {

    override val query: String = "fragment EpisodeFragmentUserSpecific on Episode {    id  user_current_time  finished  user_current_time_timestamp  unlistenedSubscribed}fragment ChannelWithEpisodesFragmentUserSpecific on Channel {  id  userSubscribed  episodes(    cursor: \$channelEpisodesCursor,     take: \$channelEpisodesTake,     orderBy: \$channelEpisodesOrder    skip: \$channelEpisodesSkip  ) {    edgeCount      pageInfo {        endCursor        hasNextPage      }    edges {      node {        ...EpisodeFragmentUserSpecific      }    }  }}query channels(  \$channelsFilter: ChannelFilterByInput,   \$channelsOrder: ChannelOrderByInput,   \$channelEpisodesOrder: EpisodeOrderByInput,   \$channelsTake: Int,   \$channelEpisodesTake: Int,   \$cursor: Cursor,   \$skip: Int  \$channelEpisodesCursor: Cursor,   \$channelEpisodesSkip: Int) {  channels(    cursor: \$cursor,     take: \$channelsTake,     skip: \$skip,     filterBy: \$channelsFilter,     orderBy: \$channelsOrder  ) {    edgeCount    pageInfo {      hasNextPage      endCursor    }    edges {      node {        ...ChannelWithEpisodesFragmentUserSpecific      }    }  }}"
}
