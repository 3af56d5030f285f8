/*
 * Variants of the QueryFragments fragments that leave out every per-user field: playback progress,
 * finished state, subscription flags and unlistened counters, as well as the channel author_name.
 * The fragment names carry a NoUser suffix, so they cannot clash with the full fragments in one
 * document. As in the full set, the two with-episodes fragments embed EPISODE_FRAGMENT_NO_USER and
 * read variables that the enclosing operation has to declare.
 */
package cz.obrirel.common.media.podcast.request

object QueryFragmentsNoUser {
    /**
     * Episode fields without user_current_time, finished, user_current_time_timestamp or
     * unlistenedSubscribed; the channel part also drops author_name. The id is the same field that
     * EpisodeFragmentUserSpecific selects.
     */
    const val EPISODE_FRAGMENT_NO_USER =
            "fragment EpisodeFragmentNoUser on Episode {" +
            "    id" +
            "  spl_url" +
            "  duration" +
            "  title" +
            "  image_url" +
            "  publication_date" +
            "  episode" +
            "  link" +
            "  rank" +
            "  permalink" +
            "  likeButtonUrl" +
            "  discussionUrl" +
            "  channel {" +
            "    id" +
            "    title" +
            "    image_url" +
            "  }" +
            "}"

    /**
     * A category with a page of its episodes. It reads $episodesTake and $episodesOrderBy, which
     * CATEGORY_EPISODES_NO_USER declares. The nested list takes no cursor or skip, so pageInfo
     * comes back but the list cannot be advanced through this fragment.
     */
    const val CATEGORY_FRAGMENT_WITH_EPISODES_NO_USER =
        EPISODE_FRAGMENT_NO_USER +

            "fragment CategoryFragmentWithEpisodesNoUser on WebCategory {" +
            "  id" +
            "  name" +
            "  slug" +
            "  image_url" +
            "  episodes(" +
            "    take: \$episodesTake, " +
            "    orderBy: \$episodesOrderBy" +
            "  ) {" +
            "    edgeCount" +
            "      pageInfo {" +
            "        endCursor" +
            "        hasNextPage" +
            "      }" +
            "    edges {" +
            "      node {" +
            "        ...EpisodeFragmentNoUser" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Channel fields without userSubscribed, userUnlistenedSubscribedEpisodesCount or author_name.
     * Nested episodes give only a count, so no variables are needed.
     */
    const val CHANNEL_FRAGMENT_NO_USER =
            "fragment ChannelFragmentNoUser on Channel {" +
            "  id" +
            "  title" +
            "  link" +
            "  slug" +
            "  permalink" +
            "  subtitle" +
            "  description" +
            "  image_url" +
            "  webCategories {" +
            "    edges {" +
            "      node {" +
            "        id" +
            "        name" +
            "        slug" +
            "        image_url" +
            "      }" +
            "    }" +
            "  }" +
            "  episodes {" +
            "    edgeCount" +
            "  }" +
            "}"

    /**
     * Mirrors ChannelWithEpisodesFragment without the user fields and keeps the same four
     * $channelEpisodes variables, so an operation can swap between the two fragments without
     * changing its declarations.
     */
    const val CHANNEL_WITH_EPISODES_FRAGMENT_NO_USER =
        EPISODE_FRAGMENT_NO_USER +

            "fragment ChannelWithEpisodesFragmentNoUser on Channel {" +
            "  id" +
            "  title" +
            "  link" +
            "  slug" +
            "  permalink" +
            "  subtitle" +
            "  description" +
            "  image_url" +
            "  webCategories {" +
            "    edges {" +
            "      node {" +
            "        id" +
            "        name" +
            "        slug" +
            "        image_url" +
            "      }" +
            "    }" +
            "  }" +
            "  episodes(" +
            "    cursor: \$channelEpisodesCursor, " +
            "    take: \$channelEpisodesTake, " +
            "    orderBy: \$channelEpisodesOrder" +
            "    skip: \$channelEpisodesSkip" +
            "  ) {" +
            "    edgeCount" +
            "      pageInfo {" +
            "        endCursor" +
            "        hasNextPage" +
            "      }" +
            "    edges {" +
            "      node {" +
            "        ...EpisodeFragmentNoUser" +
            "      }" +
            "    }" +
            "  }" +
            "}"
}
