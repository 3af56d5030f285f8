/*
 * Sort order for web category queries, ascending by name unless set otherwise. Both properties are
 * non-null, so neither is ever skipped.
 */
package cz.obrirel.common.media.podcast.request.query.order

import cz.obrirel.common.media.podcast.request.query.BasePodcastArgument
import cz.obrirel.common.media.podcast.request.query.BasePodcastInput

data class WebCategoryOrderByInput(
    @BasePodcastArgument(BasePodcastInput.DIRECTION)
    val direction: String =BasePodcastInput.ASC,

    @WebCategoryOrder
    @BasePodcastArgument(BasePodcastInput.FIELD)
    val field: String = WebCategoryOrder.NAME
) : BasePodcastInput {
    /**
     * Lists the accepted field values, name or rank. With SOURCE retention it is gone after
     * compilation.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class WebCategoryOrder(
    ) {
        companion object {
            const val NAME = BasePodcastInput.NAME
            const val RANK = BasePodcastInput.RANK
        }
    }
}
