/*
 * Holds the GraphQL request documents as compile-time string constants. Each one is the fragment
 * definitions it spreads, taken from QueryFragments, followed by one named operation. The pieces
 * are joined with no line breaks, so each piece's leading spaces are what keep tokens apart: "
 * edgeCount" + "    pageInfo {" becomes "    edgeCount    pageInfo {", and dropping those spaces
 * would fuse two names into one unknown field. GraphQL treats commas as whitespace, so both the
 * missing and the trailing commas in the variable lists parse. Dollar signs are escaped so Kotlin
 * keeps them as literal variable markers instead of reading them as string templates.
 */
package cz.obrirel.common.media.podcast.request

object Query {
    /**
     * Pages through episodes. Every variable is nullable, so an empty variable map is still a
     * valid request. The reply carries edgeCount plus pageInfo.endCursor and hasNextPage next to
     * the nodes, so a caller can tell whether another page exists and which cursor to send as
     * $cursor.
     */
    const val EPISODES =
        QueryFragments.EPISODE_FRAGMENT +
            "query episodes(" +
            "  \$cursor: Cursor, " +
            "  \$episodeFilter: EpisodeFilterByInput, " +
            "  \$episodeOrder: EpisodeOrderByInput, " +
            "  \$skip: Int, " +
            "  \$take: Int" +
            ") {" +
            "  episodes(" +
            "    cursor: \$cursor" +
            "    filterBy: \$episodeFilter" +
            "    orderBy: \$episodeOrder" +
            "    skip: \$skip" +
            "    take: \$take" +
            "  ) {" +
            "    edgeCount" +
            "    pageInfo {" +
            "      endCursor" +
            "      hasNextPage" +
            "    }" +
            "    edges {" +
            "      node {" +
            "        ...EpisodeFragment" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Fetches one channel by the required $id together with a page of its episodes. The four
     * $channelEpisodes variables never appear in the operation body. They are declared here
     * because ChannelWithEpisodesFragment reads them, and GraphQL validation rejects a document
     * whose fragments use an undeclared variable.
     */
    const val CHANNEL_DETAIL =
        QueryFragments.CHANNEL_WITH_EPISODES_FRAGMENT +
            "query channelDetail(" +
            "  \$id: ID!, " +
            "  \$channelEpisodesTake: Int, " +
            "  \$channelEpisodesCursor: Cursor, " +
            "  \$channelEpisodesSkip: Int, " +
            "  \$channelEpisodesOrder: EpisodeOrderByInput" +
            ") {" +
            "  channel(id: \$id) {" +
            "    ...ChannelWithEpisodesFragment" +
            "  }" +
            "}"

    /**
     * Pages channels and, inside each one, its episodes. $cursor, $skip and $channelsTake page the
     * outer list, while the $channelEpisodes values reach the fragment and apply to every channel
     * alike: with $channelsTake 10 and $channelEpisodesTake 3 the reply holds up to 10 channels
     * carrying up to 3 episodes each.
     */
    const val CHANNELS =
        QueryFragments.CHANNEL_WITH_EPISODES_FRAGMENT +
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
            "        ...ChannelWithEpisodesFragment" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Reads the current user's recommended channels. Only a count is passed, and neither pageInfo
     * nor edgeCount is requested, so this list cannot be paged further.
     */
    const val CHANNELS_RECOMMENDED =
        QueryFragments.CHANNEL_FRAGMENT +
            "query channelsRecommended(" +
            "  \$channelsTake: Int," +
            ") {" +
            "  user {" +
            "    recommendedChannels(take: \$channelsTake) {" +
            "      edges {" +
            "        node {" +
            "          ...ChannelFragment" +
            "        }" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Pages the web categories with the same cursor, skip and take scheme as EPISODES, but offers
     * only ordering and no filter variable.
     */
    const val WEB_CATEGORIES =
        QueryFragments.CATEGORY_FRAGMENT +
            "query webCategories(" +
            "  \$cursor: Cursor, " +
            "  \$categoryOrder: WebCategoryOrderByInput, " +
            "  \$skip: Int, " +
            "  \$take: Int" +
            ") {" +
            "  webCategories(" +
            "    cursor: \$cursor, " +
            "    orderBy: \$categoryOrder, " +
            "    skip: \$skip, " +
            "    take: \$take" +
            "  ) {" +
            "    edgeCount" +
            "    pageInfo {" +
            "      endCursor" +
            "      hasNextPage" +
            "    }" +
            "    edges {" +
            "      node {" +
            "        ...CategoryFragment" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Looks up a single category by its required $slug; the result is one object rather than an
     * edges list.
     */
    const val CATEGORY_BY_SLUG =
        QueryFragments.CATEGORY_FRAGMENT +
            "query GetCategoryBySlug(\$slug: String!) { " +
            " webCategoryBySlug(slug: \$slug) { " +
            "   ...CategoryFragment " +
            " }" +
            "}"

    /**
     * Pages the channels the current user is subscribed to, reached through the user field. It
     * uses ChannelFragment, whose nested episodes give only a count rather than a list.
     */
    const val SUBSCRIPTION_CHANNELS =
        QueryFragments.CHANNEL_FRAGMENT +

            "query subscriptionChannels(" +
            "  \$cursor: Cursor, " +
            "  \$channelOrder: ChannelOrderByInput, " +
            "  \$skip: Int, " +
            "  \$take: Int, " +
            ") {" +
            "  user {" +
            "    subscriptions(" +
            "      cursor: \$cursor" +
            "      orderBy: \$channelOrder" +
            "      skip: \$skip" +
            "      take: \$take" +
            "    ) {" +
            "      edgeCount" +
            "      pageInfo {" +
            "        endCursor" +
            "        hasNextPage" +
            "      }" +
            "      edges {" +
            "        node {" +
            "          ...ChannelFragment" +
            "        }" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Same shape as CATEGORY_BY_SLUG but for a channel, returning the ChannelFragment fields for
     * the required $slug.
     */
    const val CHANNEL_BY_SLUG =
        QueryFragments.CHANNEL_FRAGMENT +

            "query GetChannelBySlug(\$slug: String!) {" +
            "  channelBySlug(slug: \$slug) {" +
            "    ...ChannelFragment" +
            "  }" +
            "}"

    /**
     * Takes no variables at all, so the server alone decides how many recommended episodes come
     * back; edgeCount is requested but pageInfo is not.
     */
    const val USER_RECOMMENDED_EPISODES =
        QueryFragments.EPISODE_FRAGMENT +

            "query userRecommendedEpisodes {" +
            "  user {" +
            "    recommendedEpisodes {" +
            "      edgeCount" +
            "      edges {" +
            "        node {" +
            "          ...EpisodeFragment" +
            "        }" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Pages the user's unfinished episodes. Its filter is declared as EpisodeHistoryFilterByInput
     * rather than the EpisodeFilterByInput of the other episode queries, and there is no ordering
     * variable.
     */
    const val USER_UNFINISHED_EPISODES =
        QueryFragments.EPISODE_FRAGMENT +

            "query userUnfinishedEpisodes(" +
            "  \$cursor: Cursor, " +
            "  \$take: Int, " +
            "  \$skip: Int, " +
            "  \$episodesFilter: EpisodeHistoryFilterByInput" +
            ") {" +
            "  user {" +
            "    unfinishedEpisodes(" +
            "      cursor: \$cursor," +
            "       take: \$take," +
            "       skip: \$skip," +
            "       filterBy: \$episodesFilter" +
            "    ) {" +
            "       edgeCount" +
            "      pageInfo {" +
            "        endCursor" +
            "        hasNextPage" +
            "      }" +
            "      edges {" +
            "        node {" +
            "          ...EpisodeFragment" +
            "        }" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Declares exactly the variables of EPISODES under the same names, so one variable map fits
     * both. The difference is that the list is read through the user field as
     * subscriptionEpisodes.
     */
    const val SUBSCRIPTION_EPISODES =
        QueryFragments.EPISODE_FRAGMENT +
            "query subscriptionEpisodes(" +
            "  \$cursor: Cursor, " +
            "  \$episodeFilter: EpisodeFilterByInput, " +
            "  \$episodeOrder: EpisodeOrderByInput, " +
            "  \$skip: Int, " +
            "  \$take: Int, " +
            ") {" +
            "  user {" +
            "    subscriptionEpisodes(" +
            "      cursor: \$cursor" +
            "      filterBy: \$episodeFilter" +
            "      orderBy: \$episodeOrder" +
            "      skip: \$skip" +
            "      take: \$take" +
            "    ) {" +
            "      edgeCount" +
            "      pageInfo {" +
            "        endCursor" +
            "        hasNextPage" +
            "      }" +
            "      edges {" +
            "        node {" +
            "          ...EpisodeFragment" +
            "        }" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * Runs three independent root lookups in one round trip, each with its own take and filter, so
     * $takeChannels 5 limits only the channels. All three fragments are prepended because each is
     * spread once, and GraphQL rejects both an undefined fragment and a defined one that nothing
     * spreads. No pageInfo is requested, so each list comes back as a single batch.
     */
    const val SEARCH =
        QueryFragments.EPISODE_FRAGMENT +
            QueryFragments.CHANNEL_FRAGMENT +
            QueryFragments.CATEGORY_FRAGMENT +
            "query search(" +
            "  \$takeCategories: Int, " +
            "  \$takeChannels: Int, " +
            "  \$takeEpisodes: Int, " +
            "  \$webCategoryFilter: WebCategoryFilterByInput, " +
            "  \$channelsFilter: ChannelFilterByInput, " +
            "  \$episodesFilter: EpisodeFilterByInput" +
            ") {" +
            "  webCategories(take: \$takeCategories, filterBy: \$webCategoryFilter) {" +
            "    edges {" +
            "      node {" +
            "        ...CategoryFragment" +
            "      }" +
            "    }" +
            "  }" +
            "  channels(take: \$takeChannels, filterBy: \$channelsFilter) {" +
            "    edges {" +
            "      node {" +
            "        ...ChannelFragment" +
            "      }" +
            "    }" +
            "  }" +
            "  episodes(take: \$takeEpisodes, filterBy: \$episodesFilter) {" +
            "    edges {" +
            "      node {" +
            "        ...EpisodeFragment" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * For each recommended channel, this also fetches that channel's similarEpisodes next to the
     * ChannelFragment fields; the two selections merge on the same node. The episode count
     * multiplies: $channelsTake 4 with $episodesTake 5 allows up to 20 episode nodes in one reply.
     * Both fragments are prepended because each is spread once.
     */
    const val SIMILAR_EPISODES =
        QueryFragments.CHANNEL_FRAGMENT +
            QueryFragments.EPISODE_FRAGMENT +
            "query similarEpisodes(" +
            "  \$channelsTake: Int, " +
            "  \$episodesTake: Int, " +
            "  \$episodesOrderBy: EpisodeOrderByInput" +
            ") {" +
            "  user {" +
            "    recommendedChannels(" +
            "      take: \$channelsTake" +
            "    ) {" +
            "      edges {" +
            "        node {" +
            "          ...ChannelFragment" +
            "          similarEpisodes (" +
            "            take: \$episodesTake," +
            "            orderBy: \$episodesOrderBy" +
            "          ) {" +
            "            edges {" +
            "              node {" +
            "                ...EpisodeFragment" +
            "              }" +
            "            }" +
            "          }" +
            "        }" +
            "      }" +
            "    }" +
            "  }" +
            "}"
    /**
     * Asks only for an episode's spl_url and prepends no fragment, since none is spread.
     */
    const val PODCAST_PLAYBACK_DATA =

            "query getSpl(\$id: ID!) {" +
            "  episode(id: \$id) {" +
            "    spl_url" +
            "  }" +
            "}"

    /**
     * Keeps the operation name getSpl and the $id variable of PODCAST_PLAYBACK_DATA, so the same
     * variables work for either document. It also reads the advert fields from the episode's
     * channel.
     */
    const val PODCAST_PLAYBACK_DATA_WITH_ADS =
        "query getSpl(\$id: ID!) {" +
            "  episode(id: \$id) {" +
            "    spl_url" +
            "    channel {" +
            "       advert_section" +
            "       advert_zone_id" +
            "       advert_preroll" +
            "       advert_midroll" +
            "       advert_postroll" +
            "    }" +
            "  }" +
            "}"

    /**
     * Reads the current user's account fields. There are no variables, so the text is sent as it
     * stands.
     */
    const val PODCAST_USER_STATE =
            "query userState {" +
                "  user {" +
                "    rusId" +
                "    state" +
                "    username" +
                "  }" +
                "}"

    /**
     * Fetches only id and the listening-progress fields that EpisodeFragment also carries, so one
     * episode's position and finished flag can be read without the full fragment.
     */
    const val PODCAST_PROGRESS_SYNC =

            "query getEpisode(\$id: ID!) {" +
                "  episode(id: \$id) {" +
                "    id" +
                "    user_current_time" +
                "    finished" +
                "    user_current_time_timestamp" +
                "  }" +
                "}"

    /**
     * Returns only the like and discussion URLs, together with the id, for one episode.
     */
    const val LIKE_REFRESH =

            "query getLike(\$id: ID!) {" +
                "  episode(id: \$id){" +
                "    likeButtonUrl" +
                "    id" +
                "    discussionUrl" +
                "  }" +
                "}"

    /**
     * Loads one episode by the required $id with the full EpisodeFragment.
     */
    const val EPISODE_DETAIL =
        QueryFragments.EPISODE_FRAGMENT +

            "query episode(\$id: ID!) {" +
            "  episode(id: \$id) {" +
            "    ...EpisodeFragment" +
            "  }" +
            "}"

}
