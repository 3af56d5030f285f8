package cz.obrirel.ads.worker

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.CommonRequest

/**
 * Methods for ads loading.
 */
interface IAdLoader {
    /**
     * Load (un)-typed response as requested.
     * @param request Request for loading
     * @param cb      Callback if contains concrete implementation
     */
    fun <T : BaseModel, R : CommonRequest<T, *>> loadRequest(request: R, cb: IAdvertLoader<T>? = null)

    /**
     * Load set of ads requests
     * @param requests  Set of requests to load
     * @param cb        Callback to return responses (in same order as [requests] set)
     */
    fun loadRequest(requests: List<AdRequest>, cb: IAdvertsLoader<Ad>? = null)

    /**
     * Load all ads within single [AdRequest] as separate requests.
     * That is in good to have common settings for ordering and also get responses separately,
     * not as one for all zones.
     * @param request Request with zones to load
     * @param cb      Callback if contains concrete implementation
     */
    fun loadAsSingleRequest(request: AdRequest, cb: IAdvertsLoader<Ad>? = null)
}
