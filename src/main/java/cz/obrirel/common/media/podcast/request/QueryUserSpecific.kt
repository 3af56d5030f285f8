/*
 * Request documents that fetch per-user values through the UserSpecific fragments. Each has the
 * same operation name, variables and nested paging as the matching QueryNoUser document. Both
 * sides select id on every channel, category and episode, so the results of a pair can be lined up
 * by id.
 */
package cz.obrirel.common.media.podcast.request

object QueryUserSpecific {
    /**
     * Shares every variable with CHANNELS_NO_USER and Query.CHANNELS. The nested episode page uses
     * the $channelEpisodes values, yet each node returns only id and the user fields.
     */
    const val CHANNELS_USER_SPECIFIC =
        QueryFragmentsUserSpecific.CHANNEL_WITH_EPISODES_FRAGMENT_USER_SPECIFIC +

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
            "        ...ChannelWithEpisodesFragmentUserSpecific" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Same variables as CATEGORY_EPISODES_NO_USER. It differs only in the prepended fragment,
     * whose episode nodes hold id and the per-user fields.
     */
    const val CATEGORY_EPISODES_USER_SPECIFIC =
        QueryFragmentsUserSpecific.CATEGORY_FRAGMENT_WITH_EPISODES_USER_SPECIFIC +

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
            "        ...CategoryFragmentWithEpisodesUserSpecific" +
            "      }" +
            "    }" +
            "  }" +
            "}"
}
