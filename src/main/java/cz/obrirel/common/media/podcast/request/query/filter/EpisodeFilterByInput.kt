/*
 * Filter arguments for episode queries by author, text, channel id and web category id.
 * toJSONObject writes only the non-null ones, so an instance with all defaults turns into an empty
 * object.
 */
package cz.obrirel.common.media.podcast.request.query.filter

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

class EpisodeFilterByInput(
    @BasePodcastArgument(BasePodcastInput.AUTHOR)
    val author: String? = null,
    @BasePodcastArgument(BasePodcastInput.CONTAINS)
    val contains: String? = null,
    @BasePodcastArgument(BasePodcastInput.ID_CHANNEL)
    val idChannel: Int? = null,
    @BasePodcastArgument(BasePodcastInput.ID_WEB_CATEGORY)
    val idWebCategory: Int? = null
) : BasePodcastInput
