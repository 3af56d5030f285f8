/*
 * Per-user store of profile data: saving takes raw JSON text, and reading returns a parsed
 * UserInfo or null.
 */
package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo

interface IUserInfoStorage {

    suspend fun getUserInfo(user: SznUser): UserInfo?
    suspend fun saveUserInfo(user: SznUser, userInfoData: String)

}
