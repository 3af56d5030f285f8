package cz.obrirel.ads.worker

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.response.Response

/**
 * Callback interface returning multiple typed advertisements.
 * @param T Type of responses bound to [BaseModel] type
 */
interface IAdvertsLoader<T : BaseModel> {

    /**
     * Return correct response data.
     * @param responses All non-error responses ([Error] objects are not returned).
     */
    fun success(responses: List<Response<T>>)

    /**
     * Return error information. Notice: error encapsulates ALL requests together,
     * so all have to fail.
     */
    fun error() {}
}
