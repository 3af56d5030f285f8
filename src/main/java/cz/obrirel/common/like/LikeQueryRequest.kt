/*
 * Fetches the upvote counts and the current user's vote for a list of URLs in one authenticated
 * POST. createRequest splices the quoted URLs into LIKE_QUERY. handleResponse turns each element
 * of data.votes into a Vote, in the order the response gives them. A missing data object or votes
 * array yields an empty flow.
 */
package cz.obrirel.common.like

import android.content.Context
import cz.obrirel.common.like.model.Vote
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.util.CommonUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class LikeQueryRequest(context: Context,
                       val urls: List<String>
) : BaseAuthRequest<Vote>(context) {

    companion object {
        val beUrl = "https://votes.example/api/v1"
    }

    override fun createRequest(): Request {

        // Each url becomes an escaped string literal inside the query
        val urlsString = urls.map { JSONObject.quote(it) + "\n" }.joinToString("")

        // Example: the urls a and b produce "a" and "b" on separate lines in place of *, just
        // before the closing bracket. An empty list leaves urls: [ ].
        val json = JSONObject()
            .put("query", LikeQuery.LIKE_QUERY.replace("*", urlsString))
            .toString()

        val body = json.toRequestBody(null)
        // The user is read synchronously; when there is no user, the rusId header is sent empty.
        val user = CommonUtil.getUserBlocking(context!!)

        return Request.Builder()
            .addHeader("Content-Type", "application/json")
            .addHeader("rusId", user?.userId?.toString() ?: "")
            .post(body)
            .url(beUrl)
            .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<Vote> {
        val list = mutableListOf<Vote>()

        val votes = response
            ?.optJSONObject("data")
            ?.optJSONArray("votes") ?: JSONArray()

        // Each array index produces exactly one Vote, so the flow has as many items as the votes
        // array has entries.
        for (i in 0 until votes.length()) {
            list.add(Vote(votes.optJSONObject(i)))
        }

        return list.asFlow()
    }
}
