/*
 * Sends each podcast GraphQL call as a JSON POST of the subclass's query and variables to the
 * address in podcastBackend. The call goes through an HTTP client with ten-second timeouts,
 * registered once under PODCAST_CLIENT_TAG when the companion object is first used.
 */
package cz.obrirel.common.media.podcast.request

import android.content.Context
import cz.obrirel.common.request.GraphQLBaseRequest
import java.util.concurrent.TimeUnit
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

abstract class BasePodcastRequest<T : Any>(context: Context) : GraphQLBaseRequest<T>(context) {

    override var requestClient: String = PODCAST_CLIENT_TAG

    override fun createRequest(): Request {
        val builder = Request.Builder()
            .url(podcastBackend)
            .addHeader("Content-Type", "application/json")
        // The body carries no media type of its own, which is why Content-Type is set as a header.
        // A null variables value is left out of the body.
        val body = JSONObject()
            .put("query", query)
            .put("variables", variables)
            .toString()
            .toRequestBody()

        return builder.post(body).build()
    }

    abstract val query: String
    abstract val variables: JSONObject?

    companion object {
        // Mutable and read on every createRequest call, so a change applies to requests built
        // afterwards.
        var podcastBackend = "https://api.podcast-backend.example/graphql"

        const val PODCAST_CLIENT_TAG = "podcast_client"

        init {
            // registruj klient specificky pro podcasty
            registerNewClient(
                PODCAST_CLIENT_TAG, getDefaultClient().newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build()
            )
        }
    }
}
