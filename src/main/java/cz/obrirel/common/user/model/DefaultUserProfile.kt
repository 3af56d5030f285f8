package cz.obrirel.common.user.model

import cz.obrirel.auth.profile.UserInfo

/**
 * Implementace profilu uzivatele bez znalosti o age restriction
 */
class DefaultUserProfile(
    override var userInfo: UserInfo?
) : IUserProfile {
    /**
     * Always null, since this profile carries no age restriction.
     */
    override val ageRestriction: Int? = null
}
