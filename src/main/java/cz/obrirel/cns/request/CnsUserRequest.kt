/*
 * Fetches the current user from the backend's user endpoint and turns the JSON reply into one
 * CnsUser that carries the UserInfo passed in. The base request calls createRequest to build the
 * call and handleResponse to parse its reply.
 */
package cz.obrirel.cns.request

import android.content.Context

import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.user.model.CnsUser
import cz.obrirel.common.request.BaseAuthRequest

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

import okhttp3.Request

import org.json.JSONObject

class CnsUserRequest(context: Context, private val userInfo: UserInfo): BaseAuthRequest<CnsUser>(context) {
    override fun createRequest(): Request {
        return Request.Builder()
                .url("$backend/user")
                .addHeader("Content-Type", "application/json")
                .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<CnsUser> {
       return if(response != null) {
           // optInt gives 0 when ageRestriction is missing or not a number.
           val ageRestriction = response.optInt("ageRestriction")
           flowOf(CnsUser(userInfo = userInfo, ageRestriction = ageRestriction))
       } else {
           // A null reply yields a flow that completes without emitting a user.
           emptyFlow()
       }
    }
}
