/*
 * Forwards an SSP advert load result to the callback with the ads id, context and parameters; each
 * returned VAST model gets the start time of the parameter at its position.
 */
package cz.obrirel.ads.vast.ssp

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.response.Error
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.utils.Log
import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.ads.worker.IAdvertLoader

/**
 * Passes the VAST models loaded for an SSP request to the [VastAdvertSspLoader.Callback].
 */
class VastAdvertLoadListener<T : VastAdvertSspLoader.Parameter>(
    private val callback: VastAdvertSspLoader.Callback<T>,
    private val adsId: Any,
    private val loaderContext: VastAdvertSspLoaderContext,
    private val parameters: List<T>
) : IAdvertLoader<Ad> {

    /**
     * Start times of [parameters] in ms, in the same order as [parameters].
     */
    private val startTimesMs = ArrayList<Long>(parameters.map { it.advertStartAtMs })

    override fun error(error: Error?) {
        // Called before logging, with no models, so the callback runs even when loading fails.
        callback.handle(adsId, loaderContext, parameters)
        Log.e(VastAdvertSspLoader::class.java.canonicalName, "Vast error $error")
    }

    override fun success(response: Response<Ad>) {
        val vastList = mutableListOf<VastTagModel>()
        if (response.isOk && !response.data.isEmpty()) {
            for (index in 0 until response.data.size) {
                val vast = response.data[index].vast
                if (vast == null) continue
                // Ads pair with start times by position: with three parameters, a fourth ad gets
                // -1; ads without VAST are skipped but still use up an index.
                vast.startTimeMs = startTimesMs.getOrNull(index) ?: -1L
                vastList += vast
            }
        }
        callback.handle(adsId, loaderContext, parameters, *vastList.toTypedArray())
    }
}
