/*
 * Contract for a suspending lookup of a user's profile, possibly null.
 */
package cz.obrirel.common.user.model

import cz.obrirel.auth.SznUser

interface IProfileProvider {
    suspend fun getProfileData(user: SznUser): IUserProfile?
}
