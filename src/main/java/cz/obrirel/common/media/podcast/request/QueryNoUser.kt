/*
 * Request documents built only from the NoUser fragments, so their replies hold no per-user
 * values. Each keeps the operation name and variable list of its counterpart in QueryUserSpecific,
 * so one variable map can be sent with either document.
 */
package cz.obrirel.common.media.podcast.request

object QueryNoUser {
    /**
     * Same variables and outer paging as Query.CHANNELS. The prepended
     * ChannelWithEpisodesFragmentNoUser text already includes EpisodeFragmentNoUser, so no other
     * fragment is needed.
     */
    const val CHANNELS_NO_USER =
        QueryFragmentsNoUser.CHANNEL_WITH_EPISODES_FRAGMENT_NO_USER +
            "query channels(" +
            "  \$channelsFilter: ChannelFilterByInput, " +
            "  \$channelsOrder: ChannelOrderByInput, " +
            "  \$channelEpisodesOrder: EpisodeOrderByInput, " +
            "  \$channelsTake: Int, " +
            "  \$channelEpisodesTake: Int, " +
            "  \$cursor: Cursor, " +
            "  \$skip: Int" +
            "  \$channelEpisodesCursor: Cursor, " +
            "  \$channelEpisodesSkip: Int" +
            ") {" +
            "  channels(" +
            "    cursor: \$cursor, " +
            "    take: \$channelsTake, " +
            "    skip: \$skip, " +
            "    filterBy: \$channelsFilter, " +
            "    orderBy: \$channelsOrder" +
            "  ) {" +
            "    edgeCount" +
            "    pageInfo {" +
            "      hasNextPage" +
            "      endCursor" +
            "    }" +
            "    edges {" +
            "      node {" +
            "        ...ChannelWithEpisodesFragmentNoUser" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Lists categories, each with its episodes ordered by $episodesOrderBy. The outer list has no
     * cursor or pageInfo, so only $categoryTake bounds it: 6 categories with $episodesTake 4 allow
     * up to 24 episodes.
     */
    const val CATEGORY_EPISODES_NO_USER =
        QueryFragmentsNoUser.CATEGORY_FRAGMENT_WITH_EPISODES_NO_USER +

            "query categoryEpisodes(" +
            "  \$categoryTake: Int, " +
            "  \$categoryOrder: WebCategoryOrderByInput, " +
            "  \$episodesTake: Int, " +
            "  \$episodesOrderBy: EpisodeOrderByInput" +
            ") {" +
            "  webCategories (" +
            "    take: \$categoryTake, " +
            "    orderBy: \$categoryOrder" +
            "  ) {" +
            "    edges {" +
            "      node {" +
            "        ...CategoryFragmentWithEpisodesNoUser" +
            "      }" +
            "    }" +
            "  }" +
            "}"
}
