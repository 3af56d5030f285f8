package cz.obrirel.ads.worker

import cz.obrirel.ads.model.PlainText
import cz.obrirel.ads.response.Response

/**
 * Response callback specialized to return simple [PlainText] response.
 */
interface ITrackingCallback : IAdvertLoader<PlainText> {
    /**
     * Narrows IAdvertLoader to PlainText responses, which the tracking calls return.
     */
    override fun success(response: Response<PlainText>)
}
