/*
 * Holds GraphQL documents as string constants: a votes query, a vote mutation and a feed-posts
 * query. LIKE_QUERY has a literal * inside its urls list, which LikeQueryRequest replaces with
 * quoted URLs. Any other * added to that text would be replaced too. The other two documents take
 * their values through GraphQL variables.
 */
package cz.obrirel.common.like

object LikeQuery {
    const val LIKE_QUERY = "query {\n" +
        "  session {\n" +
        "    userId\n" +
        "  }\n" +
        "  votes(\n" +
        "    urls: [\n" +
        "*    ]\n" +
        "  ) {\n" +
        "    upvoteCount\n" +
        "    currentUserVote\n" +
        "  }\n" +
        "}"

    /**
     * Each $ is escaped so Kotlin keeps $url and $state as GraphQL variable names and does not
     * read them as string templates.
     */
    const val LIKE_MUTATION = "mutation vote(\$url: ID!, \$state: Vote!) {\n" +
        "  vote(url: \$url, state: \$state) {\n" +
        "    currentUserVote\n" +
        "    upvoteCount\n" +
        "  }\n" +
        "}"

    /**
     * Takes a page limit and a cursor and also selects the cursor field, so the hpfeed posts can
     * be read page by page.
     */
    const val FEED_POSTS = "query GetOtherPosts(\$limit: Int, \$cursor: PostsCursor) {\n" +
        "    posts(recommendType:hpfeed, limit:\$limit, cursor:\$cursor) {\n" +
        "        cursor\n" +
        "        abVariant\n" +
        "        requestId\n" +
        "        items {\n" +
        "            id\n" +
        "            title\n" +
        "            alg\n" +
        "            description\n" +
        "            link\n" +
        "            postImage {\n" +
        "                url\n" +
        "            }\n" +
        "            meta {\n" +
        "                like {\n" +
        "                    currentUser\n" +
        "                    total\n" +
        "                }\n" +
        "            }\n" +
        "            source {\n" +
        "                site {\n" +
        "                    title\n" +
        "                    homepageURL\n" +
        "                    iconURL\n" +
        "                    isSeznam\n" +
        "                }\n" +
        "            }\n" +
        "        }\n" +
        "    }\n" +
        "}"
}
