package cz.obrirel.cns.model

import cz.obrirel.cns.viewmodel.OnlineContentViewModel.OnlinePagingDirection

/**
 * The row above a live article's posts (loads newer posts).
 */
class OnlineHeader : IOnlineController {
    /**
     * Pages up from the first row, toward newer posts.
     */
    override val pagingDirection: OnlinePagingDirection = OnlinePagingDirection.UP
}
