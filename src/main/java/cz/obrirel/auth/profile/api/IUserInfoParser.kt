/*
 * Contract for turning a profile response body into a UserInfo for a given user; it declares
 * IOException and JSONException for Java callers.
 */
package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import java.io.IOException
import org.json.JSONException

interface IUserInfoParser {

    @Throws(IOException::class, JSONException::class)
    suspend fun parseUserInfo(user: SznUser, json: String): UserInfo

}
