package cz.obrirel.common.media.podcast.request.query

/**
 * Marks a property of a [BasePodcastInput] as a GraphQL input argument under [key]; toJSONObject reads it at runtime.
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class BasePodcastArgument(val key: String)
