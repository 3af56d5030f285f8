package cz.obrirel.cns.model

/**
 * The row above a live article's posts (loads newer posts).
 */
class OnlineHeader : IOnlineController
