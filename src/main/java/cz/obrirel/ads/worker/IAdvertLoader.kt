package cz.obrirel.ads.worker

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.response.Error
import cz.obrirel.ads.response.Response

/**
 * Basic callback interface returning 1 typed loaded advertisement.
 */
interface IAdvertLoader<T : BaseModel> {

    /**
     * Return correct response data.
     * @param response Basic response object
     */
    fun success(response: Response<T>)

    /**
     * Return error data.
     * @param response Basic response object
     */
    fun error(response: Error?) {}
}
