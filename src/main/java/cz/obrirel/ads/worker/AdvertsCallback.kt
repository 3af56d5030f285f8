package cz.obrirel.ads.worker

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.response.Response

/**
 * Generic implementation of request callback for multi zones call.
 * @param cb     Implementation of callback
 * @param zones  Count of zones included in request
 */
class AdvertsCallback<C : IAdvertsLoader<T>, T : BaseModel>(private val cb: C, zones: Int) :
        IRequestHandler<T, Response<T>> {

    /**
     * Pre-filled with nulls so responses can be stored by index in any order.
     */
    private val responses = ArrayList<Response<T>?>(zones).apply { repeat(zones) { add(null) } }

    override fun done(response: Response<T>, part: Int, lastPart: Boolean) {
        // set result into array
        if (responses.size > part) {
            responses[part] = response
        }

        // check if is this last response
        if (lastPart) {
            // Slots that never got a response are dropped, so success can carry fewer items than
            // zones; error is called only when none arrived.
            val filtered = responses.filterNotNull()
            if (filtered.isNotEmpty()) cb.success(filtered) else cb.error()
        }
    }
}
