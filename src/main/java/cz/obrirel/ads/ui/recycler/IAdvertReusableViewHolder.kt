package cz.obrirel.ads.ui.recycler

/**
 * A holder whose view the advert adapter keeps for its item and hands back when the item is shown
 * again (AdvertViewCacheExtension), instead of rebinding a pooled one.
 */
interface IAdvertReusableViewHolder
