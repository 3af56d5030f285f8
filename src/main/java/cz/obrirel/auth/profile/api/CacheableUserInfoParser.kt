/*
 * Parses a profile response body into a UserInfo and, only when the body's status field is 200,
 * saves the raw JSON through the storage so later cached reads see the last good response. Any
 * other status becomes an IOException carrying that status and message. Malformed JSON or a
 * missing status throws JSONException.
 */
package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

class CacheableUserInfoParser : IUserInfoParser {

    private val userInfoStorage: IUserInfoStorage

    constructor(user: SznUser, userInfoStorage: IUserInfoStorage) {
        // the user is not used by this parser implementation
        this.userInfoStorage = userInfoStorage
    }

    @Throws(IOException::class, JSONException::class)
    override suspend fun parseUserInfo(user: SznUser, json: String): UserInfo {
        val jsonObject = JSONObject(json)
        // getInt throws JSONException if "status" is missing or not numeric.
        return when (jsonObject.getInt("status")) {
            // OK
            200 -> {
                val userInfo = UserInfo.fromJson(user, jsonObject)
                // Saving happens after fromJson, so if that call throws, the storage is left
                // unchanged.
                this.userInfoStorage.saveUserInfo(user, json)
                userInfo
            }
            // server side error
            else -> throw IOException(
                "${jsonObject.optInt("status", -666)}" +
                        " - ${jsonObject.optString("message", "Whaaat, no message!")}"
            )
        }
    }

}
