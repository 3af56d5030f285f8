/*
 * Fetches the user's profile. createRequest builds a GET to the profile backend, and
 * handleResponse turns the parsed JSON reply into a flow of zero or one UserProfile; both are
 * overrides of BaseAuthRequest.
 */
package cz.obrirel.cns.user

import android.content.Context
import cz.obrirel.cns.user.model.UserProfile
import cz.obrirel.common.request.BaseAuthRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import okhttp3.Request
import org.json.JSONObject

/**
 * Request for UserProfile.
 */
class UserProfileRequest(context: Context) : BaseAuthRequest<UserProfile>(context) {

    override fun createRequest(): Request = Request
        .Builder()
        .url("$profilBackend")
        .addHeader("Accept", "*/*")
        .get()
        .build()

    override fun handleResponse(response: JSONObject?): Flow<UserProfile> {
        // A reply with "status": 200 yields one UserProfile. A missing status reads as 0 through
        // optInt, so the flow ends empty, the same as for a null reply.
        return if (response == null || response.optInt("status") != 200) {
            emptyFlow()
        } else {
            listOf(UserProfile(response)).asFlow()
        }
    }

    companion object {
        var profilBackend: String? = "https://profile-api.example/api/v1/user"
    }
}
