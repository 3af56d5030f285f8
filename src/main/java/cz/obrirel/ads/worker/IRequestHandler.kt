package cz.obrirel.ads.worker

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.response.Response

/**
 * Request callback handler for chunked multizone requests.
 * @param T Type of items in response
 * @param R Type of response extended from [Response] bound to T
 */
interface IRequestHandler<T : BaseModel, R : Response<*>> {
    /**
     * Process response.
     * @param response   Received response
     * @param part       Position of response to keep order
     * @param lastPart   Quick check in case that this response is last one, no matter order of responses.
     */
    fun done(response: R, part: Int, lastPart: Boolean)
}
