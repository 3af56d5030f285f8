package cz.obrirel.ads.worker

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.response.Error
import cz.obrirel.ads.response.Response

/**
 * Generic implementation of request callback for 1 zone call.
 * @param cb   Implementation of callback
 */
class AdvertCallback<C : IAdvertLoader<T>, T : BaseModel>(private val cb: C)
    : IRequestHandler<T, Response<T>> {

    override fun done(response: Response<T>, part: Int, lastPart: Boolean) {
        // An ok response goes to success; otherwise error receives null when the response is not
        // an Error.
        if (response.isOk) cb.success(response) else cb.error(response as? Error)
    }
}
