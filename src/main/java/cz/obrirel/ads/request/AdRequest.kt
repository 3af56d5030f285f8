/*
 * Builds the ad server request and turns its answer into ads. The builder keeps a payload and a
 * ready request. build returns that same request while the payload is unchanged, and otherwise a
 * new request carrying its cookies.
 */
package cz.obrirel.ads.request

import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.Ads
import cz.obrirel.ads.request.payload.SznJsonObjectPayload
import cz.obrirel.ads.serializers.JsonSerializer
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

/**
 * Request of the ad server: POSTs the JSON payload (zones, pvId, site, ids) and reads the "ads" of
 * the answer.
 */
class AdRequest(payload: SznJsonObjectPayload?) :
    PayloadRequest<SznJsonObjectPayload, Ad>(URL, HttpMethod.Post, payload) {

    override fun initHttpRequestBuilder(httpRequestBuilder: HttpRequestBuilder) {
        super.initHttpRequestBuilder(httpRequestBuilder)
        // Applied after the parent's setup, so the JSON content type is set last.
        httpRequestBuilder.contentType(ContentType.Application.Json)
    }

    /**
     * When parseToJsonObject yields null, the result is an empty list rather than an exception.
     */
    override fun parseResponse(response: String): List<Ad> =
        JsonSerializer.parseToJsonObject(response)?.let { Ads(it).ads } ?: emptyList()

    /**
     * Starting from a request copies its payload and cookies.
     */
    class Builder(source: AdRequest? = null) :
        PayloadRequest.Builder<AdRequest, SznJsonObjectPayload, Builder>(source?.payload) {

        override val instance: Builder
            get() = this

        override val request: AdRequest = AdRequest(payload).also { r -> source?.let { r.cookies.addAll(it.cookies) } }

        fun setPayload(payload: SznJsonObjectPayload.Builder): Builder = apply {
            this.payload = payload.build()
        }

        // The comparison is by identity. A payload replaced through setPayload, even one with
        // equal content, yields a fresh request with the cookies copied over.
        override fun build(): AdRequest =
            if (payload === request.payload) request
            else AdRequest(payload).also { it.cookies.addAll(request.cookies) }
    }

    companion object {
        const val URL = "https://ssp.adserver.example/v1/ads"
    }
}
