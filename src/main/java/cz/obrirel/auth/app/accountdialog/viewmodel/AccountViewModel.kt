/*
 * Wraps one SznUser for display by turning the profile provider's flows into StateFlows that run
 * in the given scope only while they are collected. Each has a fallback value until its source
 * emits, and the shared userInfo feeds the name, premium and warning values.
 */
package cz.obrirel.auth.app.accountdialog.viewmodel

import androidx.lifecycle.MutableLiveData
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.auth.profile.UserProfileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Holds info about the user account
 * Only one instance of a user can be added to AccountDialog (id: userId)
 */
class AccountViewModel
internal constructor(
        val user: SznUser,
        userProfileProvider: UserProfileProvider,
        isActive: Boolean,
        isAuthorized: Flow<Boolean>,
        val coroutineScope: CoroutineScope
) {

    // Starts null, so the flows that depend on it show their fallbacks until profile data arrives.
    private val userInfo: StateFlow<UserInfo?> = userProfileProvider.obtainUserInfo(user)
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    // Flipped by AccountDialogViewModel.selectAccount when this account enters or leaves the
    // active slot.
    val isActive: MutableLiveData<Boolean> = MutableLiveData(isActive)

    val isAuthorized: StateFlow<Boolean> = isAuthorized
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), true)

    val accountName: String = user.accountName

    // The initial value is buildDisplayName(null), which is the account name.
    val userName: StateFlow<String> = userInfo
            .map { buildDisplayName(it) }
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), buildDisplayName(null))

    // An empty string, not null, is shown until the provider emits.
    val avatarUrl: StateFlow<String?> = userProfileProvider.obtainUserAvatarUrl(user)
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), "")

    val isPremium: StateFlow<Boolean> = userInfo
            .map { it?.isPremium ?: false }
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), false)

    val hasWarning: StateFlow<Boolean> = userInfo
            .map { it?.hasWarning ?: false }
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), false)


    // Prefers the full name, then whichever single name is non-empty, then accountDisplayName. For
    // example, firstname "A" with lastname "" gives "A", and two empty names give
    // accountDisplayName.
    private fun buildDisplayName(userInfo: UserInfo?): String {
        return if (userInfo == null) {
            user.accountName
        } else if (userInfo.firstname.isNotEmpty() && userInfo.lastname.isNotEmpty()) {
            "${userInfo.firstname} ${userInfo.lastname}"
        } else if (userInfo.firstname.isNotEmpty()) {
            userInfo.firstname
        } else if (userInfo.lastname.isNotEmpty()) {
            userInfo.lastname
        } else {
            userInfo.accountDisplayName
        }
    }

}
