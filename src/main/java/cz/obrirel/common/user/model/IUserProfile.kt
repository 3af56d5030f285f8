/*
 * Profile holder pairing mutable user info with an optional age restriction.
 */
package cz.obrirel.common.user.model

import cz.obrirel.auth.profile.UserInfo

interface IUserProfile {
    var userInfo: UserInfo?
    val ageRestriction: Int?
}
