/*
 * Builds an authenticated POST that sends the vote mutation for one URL and vote state to the
 * votes endpoint. It then turns the reply's data.vote object into a Vote. Subclasses supply
 * domain, which is sent as the Origin header. The resulting flow emits at most one Vote, and it is
 * empty when data or vote is missing.
 */
package cz.obrirel.common.like

import android.content.Context
import cz.obrirel.common.like.model.CurrentVote
import cz.obrirel.common.like.model.Vote
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.util.CommonUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

abstract class LikeMutationRequest(context: Context, var url: String, var like: CurrentVote) : BaseAuthRequest<Vote>(context) {

    companion object {
        val beUrl = "https://votes.example/api/v1"
    }

    override fun createRequest(): Request {

        // like.name sends the enum constant's name as the $state variable, so CurrentVote constant
        // names must match the values of the GraphQL Vote type.
        val json = JSONObject()
            .put("query", LikeQuery.LIKE_MUTATION)
            .put("variables", JSONObject()
                .put("url", url)
                .put("state", like.name))
            .toString()

        val body = json.toRequestBody(null)
        // Reads the user synchronously on the calling thread and needs a non-null context. When
        // there is no user, the rusId header is sent empty.
        val user = CommonUtil.getUserBlocking(context!!)

        return Request.Builder()
            .addHeader("Content-Type", "application/json")
            .addHeader("Origin", domain)
            .addHeader("rusId", user?.userId?.toString() ?: "")
            .post(body)
            .url(beUrl)
            .build()
    }

    abstract val domain: String

    override fun handleResponse(response: JSONObject?): Flow<Vote> {
        val list = mutableListOf<Vote>()

        val vote = response
            ?.optJSONObject("data")
            ?.optJSONObject("vote")

        vote?.let {
            list.add(Vote(it))
        }

        return list.asFlow()
    }
}
