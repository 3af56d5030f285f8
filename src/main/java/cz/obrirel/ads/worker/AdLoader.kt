/*
 * Runs ad requests on a shared IO coroutine scope and hands the results to callbacks. A single
 * request goes through RequestCallable and AdvertCallback. A list runs one request after another
 * in one coroutine, giving each response to AdvertsCallback with its index. loadAsSingleRequest
 * splits a multi-zone payload into one request per zone, then loads them as a list.
 */
package cz.obrirel.ads.worker

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.request.AdRequest
import cz.obrirel.ads.request.CommonRequest
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.utils.JsonUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

object AdLoader : IAdLoader {
    private val TAG = "AdLoader"
    /**
     * All launches share this IO scope; nothing here cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO) + Job()

    override fun <T : BaseModel, R : CommonRequest<T, *>> loadRequest(request: R, cb: IAdvertLoader<T>?) {
        scope.launch {
            @Suppress("UNCHECKED_CAST")
            val response = RequestCallable(request).call() as Response<T>
            // A lone response is always reported as part 0 and as the last part.
            cb?.let { AdvertCallback(it).done(response, 0, true) }
        }
    }

    override fun loadRequest(requests: List<AdRequest>, cb: IAdvertsLoader<Ad>?) {
        scope.launch {
            val handler = cb?.let { AdvertsCallback(it, requests.size) }
            requests.forEachIndexed { index, adRequest ->
                @Suppress("UNCHECKED_CAST")
                val response = RequestCallable(adRequest).call() as Response<Ad>
                // Only the final index passes lastPart true. An empty list never calls done, so
                // the callback gets neither success nor error.
                handler?.done(response, index, index == requests.lastIndex)
            }
        }
    }

    override fun loadAsSingleRequest(request: AdRequest, cb: IAdvertsLoader<Ad>?) {
        // clone object and set single zone
        val requests = mutableListOf<AdRequest>()
        val payload = request.payload as SznJsonObjectPayload?
        payload?.let {
            val zones = with(JsonUtil) { it.payload.optJsonArray("zones") }
            zones?.forEach { zone ->
                val z = with(JsonUtil) { zone.asJsonObject() } ?: return@forEach
                requests.add(
                    AdRequest.Builder(request).apply {
                        // Each copy keeps the original request's settings but holds only one zone,
                        // so a payload with three zones yields three requests.
                        setPayload(
                            SznJsonObjectPayload.Builder(request.payload as SznJsonObjectPayload)
                                .apply { replaceZones(ZoneJsonObjectPayload.Builder(z).build()) }
                        )
                    }.build()
                )
            }
        }
        loadRequest(requests, cb)
    }
}
