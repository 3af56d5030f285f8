/*
 * Sort order for episode queries. With defaults, toJSONObject gives
 * {"direction":"desc","field":"publication_date"}, so the newest episodes come first.
 */
package cz.obrirel.common.media.podcast.request.query.order

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

data class EpisodeOrderByInput(
    @BasePodcastArgument(BasePodcastInput.DIRECTION)
    val direction: String = BasePodcastInput.DESC,

    @EpisodeOrder
    @BasePodcastArgument(BasePodcastInput.FIELD)
    val field: String = EpisodeOrder.PUBLICATION_DATE
) : BasePodcastInput {
    /**
     * Lists the accepted field values, publication date or rank. SOURCE retention keeps it out of
     * the reflection in toJSONObject.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class EpisodeOrder(
    ) {
        companion object {
            const val PUBLICATION_DATE = BasePodcastInput.PUBLICATION_DATE
            const val RANK = BasePodcastInput.RANK
        }
    }
}
