/*
 * Base for requests with a String response that send a payload as the body. The payload is
 * serialized by flush after the parent's builder setup has run.
 */
package cz.obrirel.ads.request

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.request.payload.AbstractPayload
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

/**
 * Abstract adRequest which uses custom payload.
 *
 */
abstract class PayloadRequest<P : AbstractPayload<*>, T : BaseModel>(
    url: String, httpMethod: HttpMethod, val payload: P?
) : CommonStringRequest<T>(url, httpMethod) {

    override fun initHttpRequestBuilder(httpRequestBuilder: HttpRequestBuilder) {
        super.initHttpRequestBuilder(httpRequestBuilder)
        // With no payload, setBody receives null.
        httpRequestBuilder.setBody(payload?.flush())
    }

    /**
     * Builder for this adRequest.
     */
    abstract class Builder<R: PayloadRequest<*, *>, P : AbstractPayload<*>, B : Builder<R,P,B>> (
        var payload: P?
    ): CommonRequest.Builder<R,B>()
}
