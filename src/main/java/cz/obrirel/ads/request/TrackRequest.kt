/*
 * A GET request whose raw text body becomes a one-item list of PlainText.
 */
package cz.obrirel.ads.request

import cz.obrirel.ads.model.PlainText
import io.ktor.http.HttpMethod

class TrackRequest(url: String) :
    CommonStringRequest<PlainText>(url, HttpMethod.Get) {


    override fun parseResponse(response: String): List<PlainText> {
        return listOf(PlainText(response))
    }

    /**
     * The builder creates the request up front, so every build call returns that same instance.
     */
    class Builder(url: String) : CommonRequest.Builder<TrackRequest, Builder>() {

        override val request: TrackRequest = TrackRequest(url)

        override val instance: Builder
            get() = this

        override fun build(): TrackRequest {
            return request
        }
    }
}
