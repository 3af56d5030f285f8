/*
 * Loads a user's profile: it looks up the user info for an SznUser, then requests the matching
 * CnsUser.
 */
package cz.obrirel.cns.user

import android.content.Context

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserProfileProvider
import cz.obrirel.cns.request.CnsUserRequest
import cz.obrirel.cns.user.model.CnsUser
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.user.model.IProfileProvider
import cz.obrirel.common.user.model.IUserProfile

import kotlinx.coroutines.flow.toList

/**
 * Provider of user for profile operations.
 *
 * @param context - context of Android app
 */
class CnsUserProvider(val context: Context) : IProfileProvider {

    override suspend fun getProfileData(user: SznUser): IUserProfile? {
        val upp = UserProfileProvider.createInstance(context.applicationContext)
        val udi = upp.getUserInfo(user)
        val cnsUserRequest: BaseAuthRequest<CnsUser> = CnsUserRequest(context, udi)

        // The request's flow is collected in full and only its first value is kept; if the flow
        // emits nothing, a CnsUser built from the user info with null as its second argument is
        // returned instead.
        return cnsUserRequest.call()
            .toList()
            .firstOrNull() ?: CnsUser(udi, null)
    }
}
