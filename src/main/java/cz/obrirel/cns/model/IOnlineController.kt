package cz.obrirel.cns.model

import cz.obrirel.cns.viewmodel.OnlineContentViewModel.OnlinePagingDirection
import cz.obrirel.common.model.IBaseContent

/**
 * A control row of a live (online) article's list: the header and the footer that page the posts in
 * their direction.
 */
interface IOnlineController : IBaseContent {
    val pagingDirection: OnlinePagingDirection
}
