/*
 * Authenticated request that asks a GraphQL endpoint for the comment count of one discussion URL.
 * It turns the reply into at most one Discussion. createRequest puts url into the query template
 * and posts it with an Origin header from the subclass's getDomain. handleResponse reads
 * data.discussionSummary.commentsCount and emits only its first object.
 */
package cz.obrirel.cns.discussion

import android.content.Context
import cz.obrirel.cns.model.Discussion
import cz.obrirel.common.request.BaseAuthRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

abstract class DiscussionCountRequest(context: Context, url: String): BaseAuthRequest<Discussion>(context) {

    var url: String = url

    override fun createRequest(): Request {
        val queryStart = """
            query count {
               discussionSummary(canonicalString_in:["_URL"]) {
                commentsCount
              }
            }
        """.trimIndent()
        // The placeholder sits inside the quoted list, so url becomes the single
        // canonicalString_in value.
        val query = queryStart.replace("_URL", this.url)
        val json = JSONObject().put("query", query).toString()

        val body = json.toRequestBody()

        return Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Origin", getDomain())
                .post(body)
                .url(beUrl)
                .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<Discussion> {
        val tmp = mutableListOf<Discussion>()
        // A missing key at any level falls back to an empty array, so the flow emits nothing.
        val responseRoot = response?.optJSONObject("data")
                ?.optJSONObject("discussionSummary")
                ?.optJSONArray("commentsCount")
                ?: JSONArray()
        if(responseRoot.length() > 0)
            // Only the first element is used; if it is not a JSON object, the flow is also empty.
            responseRoot.optJSONObject(0)?.let { comments ->
                tmp.add(Discussion(comments))
            }
        return tmp.asFlow()
    }

    abstract fun getDomain(): String

    companion object {
        const val beUrl = "https://comments.example/graphql"
    }
}
