/*
 * Casts a vote for one answer in a poll by sending a POST to a backend path built from the poll id
 * and the answer id. The body is an empty form, and every handled reply maps to a single true.
 */
package cz.obrirel.cns.request

import android.content.Context

import cz.obrirel.cns.model.Answer
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.common.request.BaseAuthRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

import okhttp3.FormBody
import okhttp3.Request

import org.json.JSONObject

open class PostPollVoteRequest(context: Context, private val poll: PollMolecule, private val answer: Answer): BaseAuthRequest<Boolean>(context) {
    override fun createRequest(): Request {
        val emptyBody = FormBody.Builder().build()
        return Request.Builder()
                .url("$backend/polls/${poll.id}/votes/${answer.id}")
                .post(emptyBody)
                .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<Boolean> {
        // The reply is never read, even when it is null.
        return flowOf(true)
    }
}
