/*
 * Suspend extension that passes a user to the provider's getUserInfo and returns its result.
 */
package unnamed

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserProfileProvider

internal suspend fun UserProfileProvider.userInfoLoader(user: SznUser) = getUserInfo(user)
