/*
 * Defines the GraphQL fragment texts that the request documents in Query place before their
 * operation. A fragment is valid only inside a document that spreads it, and a fragment name may
 * be defined only once per document. Each constant is therefore concatenated at most once into a
 * request. CHANNEL_WITH_EPISODES_FRAGMENT already contains EPISODE_FRAGMENT, so a document that
 * uses it must not prepend EPISODE_FRAGMENT again.
 */
package cz.obrirel.common.media.podcast.request

object QueryFragments {
    /**
     * Episode fields, including the user's playback position, finished flag and
     * unlistenedSubscribed marker, plus a few fields of the owning channel. It takes no arguments,
     * so it adds no variables to any query that uses it.
     */
    const val EPISODE_FRAGMENT = "fragment EpisodeFragment on Episode {" +
        "    id" +
        "  spl_url" +
        "  duration" +
        "  title" +
        "  image_url" +
        "  publication_date" +
        "  user_current_time" +
        "  finished" +
        "  user_current_time_timestamp" +
        "  episode" +
        "  link" +
        "  rank" +
        "  permalink" +
        "  likeButtonUrl" +
        "  discussionUrl" +
        "  unlistenedSubscribed" +
        "  channel {" +
        "    id" +
        "    title" +
        "    image_url" +
        "    author_name" +
        "  }" +
        "}"

    /**
     * Carries the same fields as EpisodeFragment plus the episode's web categories. Its own
     * fragment name lets it sit in the same document as EpisodeFragment without a duplicate-name
     * error.
     */
    const val EPISODE_WITH_CATEGORY_FRAGMENT = "fragment EpisodeWithCategoryFragment on Episode {" +
        "    id" +
        "  spl_url" +
        "  duration" +
        "  title" +
        "  image_url" +
        "  publication_date" +
        "  user_current_time" +
        "  finished" +
        "  user_current_time_timestamp" +
        "  episode" +
        "  link" +
        "  rank" +
        "  permalink" +
        "  likeButtonUrl" +
        "  discussionUrl" +
        "  unlistenedSubscribed" +
        "  channel {" +
        "    id" +
        "    title" +
        "    image_url" +
        "    author_name" +
        "  }" +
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
        "}"

    /**
     * Starts with the full EPISODE_FRAGMENT text because its nested episodes spread
     * EpisodeFragment. The nested list reads $channelEpisodesCursor, Take, Order and Skip, so any
     * operation that includes this text must declare all four variables, as CHANNEL_DETAIL and
     * CHANNELS do.
     */
    const val CHANNEL_WITH_EPISODES_FRAGMENT =
        EPISODE_FRAGMENT +

            "fragment ChannelWithEpisodesFragment on Channel {" +
            "  id" +
            "  title" +
            "  link" +
            "  slug" +
            "  permalink" +
            "  subtitle" +
            "  description" +
            "  image_url" +
            "  author_name" +
            "  userSubscribed" +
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
            "        ...EpisodeFragment" +
            "      }" +
            "    }" +
            "  }" +
            "}"

    /**
     * A lighter channel shape: nested episodes give only edgeCount, and no argument reads a
     * variable, so it fits any operation.
     */
    const val CHANNEL_FRAGMENT =
            "fragment ChannelFragment on Channel {" +
            "  id" +
            "  title" +
            "  link" +
            "  slug" +
            "  permalink" +
            "  subtitle" +
            "  description" +
            "  image_url" +
            "  author_name" +
            "  userSubscribed" +
            "  userUnlistenedSubscribedEpisodesCount" +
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
     * Minimal category shape, spread by the category list, slug lookup and search documents.
     */
    const val CATEGORY_FRAGMENT =
            "fragment CategoryFragment on WebCategory {" +
            "  id" +
            "  name" +
            "  slug" +
            "  image_url" +
            "}"
}
