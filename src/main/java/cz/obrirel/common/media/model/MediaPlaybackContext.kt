package cz.obrirel.common.media.model

/**
 * Where a playback was started from (a list of the app or of a media browser client); decides what plays next.
 * The type is the constant's position, so a stored type gives back its context.
 */
enum class MediaPlaybackContext : IMediaPlaybackContext {
    /**
     * Append new constants only at the end, because the type is the ordinal and reordering would
     * change what every stored type means.
     */
    NONE,
    PLAYLIST,
    CUSTOM_QUEUE,
    DOWNLOADS,
    RECENTLY_PLAYED,
    RECOMMENDED,
    SUBSCRIPTIONS,
    UNFINISHED_ALL,
    UNFINISHED_ACTUAL,
    FINISHED,
    BOOKMARKED,
    PODCAST_CHANNEL,
    ARTICLE_TIMELINE,
    BROADCAST,
    SEARCH;

    override fun type(): Int = ordinal

    /**
     * An unknown, negative or too large type falls back to NONE.
     */
    override fun getPlaybackContext(type: Int): IMediaPlaybackContext = entries.getOrNull(type) ?: NONE
}
