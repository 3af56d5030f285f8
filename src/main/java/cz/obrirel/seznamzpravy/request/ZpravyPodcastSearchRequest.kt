/*
 * Narrows the shared podcast search to the author string resource and applies the same searchQuery
 * to both the channel filter and the episode filter.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.common.media.podcast.request.PodcastSearchRequest
import cz.obrirel.common.media.podcast.request.query.filter.ChannelFilterByInput
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeFilterByInput
import cz.obrirel.seznamzpravy.R

/**
 * The single take value is passed three times to the base constructor, so all three counts share
 * one value, which defaults to 3.
 */
class ZpravyPodcastSearchRequest(context: Context, searchQuery: String, take: Int = 3) :
    PodcastSearchRequest(context, searchQuery, take, take, take) {
    override val channelsFilter =
        ChannelFilterByInput(context.getString(R.string.podcast_author_filter), searchQuery)
    override val episodesFilter =
        EpisodeFilterByInput(context.getString(R.string.podcast_author_filter),searchQuery)
}
