/*
 * Filter arguments for channel queries by author, text or web category id. Each non-null property
 * becomes a JSON entry under its annotated key, and unset ones are left out.
 */
package cz.obrirel.common.media.podcast.request.query.filter

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

class ChannelFilterByInput(
    @BasePodcastArgument(BasePodcastInput.AUTHOR)
    val author: String? = null,
    @BasePodcastArgument(BasePodcastInput.CONTAINS)
    val contains: String? = null,
    @BasePodcastArgument(BasePodcastInput.ID_WEB_CATEGORY)
    val idWebCategory: Int? = null
) : BasePodcastInput
