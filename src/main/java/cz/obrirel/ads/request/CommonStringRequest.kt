package cz.obrirel.ads.request

import cz.obrirel.ads.model.BaseModel
import io.ktor.http.HttpMethod

/**
 * Abstract adRequest with response type of String.
 *
 */
abstract class CommonStringRequest<T : BaseModel>(
    url: String, httpMethod: HttpMethod
) : CommonRequest<T, String>(url, httpMethod) {

    /**
     * Hands the body text through unchanged, so subclasses only implement parseResponse.
     */
    override fun parseTextResponse(response: String): String = response
}
