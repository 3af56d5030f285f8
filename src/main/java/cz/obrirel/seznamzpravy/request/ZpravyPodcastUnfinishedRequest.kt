/*
 * Configures the unfinished-episodes request with a take of 10 by default and a history filter
 * built from the author string resource. Everything else comes from BasePodcastUnfinishedRequest.
 */
package cz.obrirel.seznamzpravy.request

import android.content.Context

import cz.obrirel.common.media.podcast.request.BasePodcastUnfinishedRequest
import cz.obrirel.common.media.podcast.request.query.filter.EpisodeHistoryFilterByInput
import cz.obrirel.seznamzpravy.R

class ZpravyPodcastUnfinishedRequest(
    context: Context,
    override val take: Int = 10
) : BasePodcastUnfinishedRequest(context) {
    var unfinishedTotal: Int? = null
    override val episodesFilter =
        EpisodeHistoryFilterByInput(context.getString(R.string.podcast_author_filter))
}
