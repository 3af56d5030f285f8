package cz.obrirel.ads.worker

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.response.Response

/**
 * Basic interface specialized to return Ad ads (only).
 */
interface IAdvertCallback : IAdvertLoader<Ad> {
    /**
     * Narrows IAdvertLoader to Ad responses so callers implement a non-generic success.
     */
    override fun success(response: Response<Ad>)
}
