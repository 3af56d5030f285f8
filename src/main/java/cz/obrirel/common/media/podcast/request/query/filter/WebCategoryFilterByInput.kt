/*
 * Filter arguments for web category queries. Unlike the other filters, populated is non-null and
 * defaults to true, so it is never skipped as null. An instance with all defaults yields
 * {"populated": true}.
 */
package cz.obrirel.common.media.podcast.request.query.filter

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

class WebCategoryFilterByInput(
    @BasePodcastArgument(BasePodcastInput.CONTAINS)
    val contains: String? = null,
    @BasePodcastArgument(BasePodcastInput.ID_CHANNEL)
    val idChannel: Int? = null,
    @BasePodcastArgument(BasePodcastInput.ID_EPISODE)
    val idEpisode: Int? = null,
    @BasePodcastArgument(BasePodcastInput.POPULATED)
    val populated: Boolean = true
) : BasePodcastInput
