/*
 * Adapts the auth library's UserProfileProvider to IProfileProvider: each call fetches user info
 * for the given user and wraps it in a DefaultUserProfile.
 */
package cz.obrirel.common.user

import android.content.Context
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserProfileProvider
import cz.obrirel.common.user.model.DefaultUserProfile
import cz.obrirel.common.user.model.IProfileProvider
import cz.obrirel.common.user.model.IUserProfile

class DefaultProfileProvider(val context: Context) : IProfileProvider {

    private val profileProvider = UserProfileProvider.createInstance(context.applicationContext)

    override suspend fun getProfileData(user: SznUser): IUserProfile? {
        val userInfo = profileProvider.getUserInfo(user)
        // Never returns null here; a null userInfo still yields a profile object.
        return DefaultUserProfile(userInfo)
    }
}
