/*
 * Remote profile operations: getUser takes the parser that turns the response into a UserInfo, and
 * getUserProfileUrl yields the profile address.
 */
package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo

/**
 * API component for [UserProfileProvider].
 */
interface IUserProfileAPI {

    suspend fun getUser(user: SznUser, userInfoParser: IUserInfoParser): UserInfo
    suspend fun getUserProfileUrl(user: SznUser): String

}
