package cz.obrirel.cns.model

import cz.obrirel.cns.viewmodel.OnlineContentViewModel.OnlinePagingDirection

/**
 * The row below a live article's posts (loads older posts).
 */
class OnlineFooter : IOnlineController {
    /**
     * Pages down from the last row, toward older posts.
     */
    override val pagingDirection: OnlinePagingDirection = OnlinePagingDirection.DOWN
}
