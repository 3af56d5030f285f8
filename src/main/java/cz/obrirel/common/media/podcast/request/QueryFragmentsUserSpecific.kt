/*
 * Holds the counterpart of the NoUser fragments: for episodes, categories and channels it selects
 * id and only the fields that depend on the signed-in user, such as playback position, finished
 * state and subscription flags. The with-episodes fragments keep the same nested arguments and
 * variable names as their NoUser versions, so an operation built on either set declares identical
 * variables.
 */
package cz.obrirel.common.media.podcast.request

object QueryFragmentsUserSpecific {
    /**
     * Selects id plus the four per-user episode fields that EpisodeFragmentNoUser omits. Together,
     * the two select every field of EpisodeFragment except the channel author_name.
     */
    const val EPISODE_FRAGMENT_USER_SPECIFIC =
            "fragment EpisodeFragmentUserSpecific on Episode {" +
            "    id" +
            "  user_current_time" +
            "  finished" +
            "  user_current_time_timestamp" +
            "  unlistenedSubscribed" +
            "}"

    /**
     * Repeats the category's plain fields and the nested episode page with $episodesTake and
     * $episodesOrderBy, but each episode carries only its user-specific fields.
     */
    const val CATEGORY_FRAGMENT_WITH_EPISODES_USER_SPECIFIC =
        EPISODE_FRAGMENT_USER_SPECIFIC +

            "fragment CategoryFragmentWithEpisodesUserSpecific on WebCategory {" +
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
            "        ...EpisodeFragmentUserSpecific" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * This holds only the user-dependent channel fields, keyed by id.
     */
    const val CHANNEL_FRAGMENT_USER_SPECIFIC =
            "fragment ChannelFragmentUserSpecific on Channel {" +
            "  id" +
            "  userSubscribed" +
            "  userUnlistenedSubscribedEpisodesCount" +
            "}"

    /**
     * Channel id and userSubscribed, with the same nested episode page as the NoUser version.
     * Unlike CHANNEL_FRAGMENT_USER_SPECIFIC, it does not select the unlistened count.
     */
    const val CHANNEL_WITH_EPISODES_FRAGMENT_USER_SPECIFIC =
        EPISODE_FRAGMENT_USER_SPECIFIC +

            "fragment ChannelWithEpisodesFragmentUserSpecific on Channel {" +
            "  id" +
            "  userSubscribed" +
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
            "        ...EpisodeFragmentUserSpecific" +
            "      }" +
            "    }" +
            "  }" +
            "}"
}
