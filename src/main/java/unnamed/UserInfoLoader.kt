package unnamed

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserProfileProvider

private suspend fun UserProfileProvider.userInfoLoader(user: SznUser) = getUserInfo(user)
