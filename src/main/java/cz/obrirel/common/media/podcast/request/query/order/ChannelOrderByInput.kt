/*
 * Sort order for channel queries, written as direction and field entries. With defaults it sorts
 * ascending by title.
 */
package cz.obrirel.common.media.podcast.request.query.order

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

data class ChannelOrderByInput (
    @BasePodcastArgument(BasePodcastInput.DIRECTION)
    val direction: String = BasePodcastInput.ASC,

    @ChannelOrder
    @BasePodcastArgument(BasePodcastInput.FIELD)
    val field: String = ChannelOrder.TITLE
) : BasePodcastInput {
    /**
     * Lists the accepted field values, title or rank. SOURCE retention keeps it out of the
     * reflection in toJSONObject.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ChannelOrder(
    ) {
        companion object {
            const val TITLE = BasePodcastInput.TITLE
            const val RANK = BasePodcastInput.RANK
        }
    }
}
