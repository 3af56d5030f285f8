/*
 * Starts a VAST advert load. The request-level parameters of each item build one ad request. A
 * listener holding the same items receives the loader's result and hands it to the callback.
 */
package cz.obrirel.ads.vast.ssp

import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.ads.worker.AdLoader

object VastAdvertSspLoader {
    interface Parameter {
        /**
         * Start time of the advert in ms, set as the start time of its loaded VAST model.
         */
        val advertStartAtMs: Long
        val vastAdvertRequestParameter: VastAdvertRequest.Parameter?
    }

    interface Callback<T : Parameter> {
        /**
         * Receives the original parameters plus any loaded models; after an error, models is
         * empty.
         */
        fun handle(adsId: Any, loaderContext: VastAdvertSspLoaderContext, parameters: List<T>, vararg models: VastTagModel)
    }

    @JvmStatic
    fun <T : Parameter> load(
        callback: Callback<T>,
        adsId: Any,
        loaderContext: VastAdvertSspLoaderContext,
        userParameters: VastAdvertRequest.UserParameters,
        vararg parameters: T
    ) {
        val request = VastAdvertRequest.getRequest(parameters.map { it.vastAdvertRequestParameter }, userParameters)
        val listener = VastAdvertLoadListener(callback, adsId, loaderContext, parameters.toList())
        AdLoader.loadRequest(request, listener)
    }
}
