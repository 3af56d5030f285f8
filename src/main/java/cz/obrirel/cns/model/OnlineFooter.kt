package cz.obrirel.cns.model

/**
 * The row below a live article's posts (loads older posts).
 */
class OnlineFooter : IOnlineController
