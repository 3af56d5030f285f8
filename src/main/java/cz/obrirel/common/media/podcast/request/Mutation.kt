/*
 * Holds GraphQL mutation documents as compile-time constants. Each takes typed variables (a
 * channel ID, or an episode number and time) and selects only the succeeded flag.
 */
package cz.obrirel.common.media.podcast.request

object Mutation {

    const val ADD_SUBSCRIPTION =
        "mutation AddSubscription(${'$'}channelId: ID!) {  addSubscription(channelId: ${'$'}channelId){    succeeded  }}"

    const val REMOVE_SUBSCRIPTION =
        "mutation RemoveSubscription(${'$'}channelId: ID!) {  removeSubscription(channelId: ${'$'}channelId){    succeeded  }}"

    const val PODCAST_HIT_PART =
        "mutation hitPart(${'$'}idEpisode: Int!, ${'$'}time: Int!) {  hitPart(id_episode: ${'$'}idEpisode, time: ${'$'}time) {    succeeded  }}"
}
