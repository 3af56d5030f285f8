/*
 * Holds GraphQL text asking for a discussion's comment count.
 */
package cz.obrirel.cns.discussion

object DiscussionQuery {

    // language=graphql
    const val COUNT_QUERY =
        "query count {\n   discussionSummary(canonicalString_in:[\"_URL\"]) {\n    commentsCount\n  }\n}"

}
