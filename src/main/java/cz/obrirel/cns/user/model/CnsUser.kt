/*
 * Pairs an optional, replaceable user info with an optional age restriction as the shared user
 * profile.
 */
package cz.obrirel.cns.user.model

import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.common.user.model.IUserProfile

data class CnsUser (
    override var userInfo: UserInfo?,
    override val ageRestriction: Int?
) : IUserProfile
