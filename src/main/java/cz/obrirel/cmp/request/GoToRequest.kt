/*
 * Asks the backend's oauth/goto endpoint for a location for the given service and return URL, and
 * emits that location as a single string. createRequest sends service and return_url as a form
 * POST, and handleResponse reads the parsed reply for BaseAuthRequest.
 */
package cz.obrirel.cmp.request

import android.content.Context

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request

import org.json.JSONObject

class GoToRequest(
    context: Context,
    override val rusId: String,
    override val interceptor: Interceptor?,
    override val service: String,
    override val userAgent: String?,
    val returnUrl: String
) : BaseAuthRequest<String>(context) {

    override fun createRequest(): Request {
        val post = FormBody.Builder()
        post.add("service", service)
        post.add("return_url", returnUrl)

        return Request.Builder()
            .addHeader("Accept", "application/json")
            .addHeader("Accept-Encoding", "application/json")
            .post(post.build()).url("${backend}oauth/goto")
            .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<String> {
        val results = ArrayList<String>()

        if (response != null) {
            // optString without a fallback gives an empty string when "location" is missing, so
            // that empty string is emitted as well.
            val location = response.optString("location")

            if (location != null) {
                results.add(location)
            }
        }

        return results.asFlow()
    }
}
