/*
 * Holds one signed-in user's identity and profile fields, built from a bare SznUser, from fetched
 * UserInfo or from explicit values. The user and id are fixed at construction, while the profile
 * fields stay mutable. fillFromPrefs overwrites them from CnsPrefs storage and setUserProfile from
 * fetched UserInfo, so whichever runs last wins for the fields both set.
 */
package cz.obrirel.common.user.model

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.common.util.CnsPrefs
import android.content.Context

class SznUserProfile {
    val user: SznUser
    var firstName: String? = null

    val userId: Int
        get() = user.userId

    var lastName: String? = null

    var avatarUrl: String? = null

    /** User display name. */
    var accountDisplayName: String? = null

    var premium = false

    var sbr = false

    /**
     * Uses CnsPrefs codes: 1 known OK, 0 known KO, -1 (the default) undefined.
     */
    var fullSSOScopes = CnsPrefs.USER_KNOWN_FULL_SSO_SCOPES_UNDEFINED

    constructor(user: SznUser) {
        this.user = user
    }

    /**
     * Copies only names, avatar and display name; premium, sbr and scopes keep their defaults, and
     * a null UserInfo leaves all four null.
     */
    constructor(
        accountName: String,
        userId: Int,
        userProfile: UserInfo?
    ) : this(SznUser(accountName, userId)) {
        firstName = userProfile?.firstname
        lastName = userProfile?.lastname
        avatarUrl = userProfile?.avatarUrl
        accountDisplayName = userProfile?.accountDisplayName
    }

    constructor(
        accountName: String,
        userId: Int,
        firstName: String?,
        lastName: String?,
        avatarUrl: String?,
        accountDisplayName: String?,
        premium: Boolean = false,
        sbr: Boolean = false,
        fullSSOScopes: Int = CnsPrefs.USER_KNOWN_FULL_SSO_SCOPES_UNDEFINED
    ) : this(SznUser(accountName, userId)) {
        this.firstName = firstName
        this.lastName = lastName
        this.avatarUrl = avatarUrl
        this.accountDisplayName = accountDisplayName
        this.premium = premium
        this.sbr = sbr
        this.fullSSOScopes = fullSSOScopes
    }

    fun fillFromPrefs(context: Context) {
        val prefs = CnsPrefs.getInstance(context)
        var prefsUser = prefs.sznUser
        // Stored data belongs to another user, so it is wiped and none of it is copied.
        if (prefsUser != null && prefsUser.userId != userId) {
            prefs.saveSznUserProfile(null, null)
            prefsUser = null
        }
        // Fields are overwritten even when nothing is stored, so earlier values are lost.
        firstName = prefsUser?.firstName
        lastName = prefsUser?.lastName
        avatarUrl = prefsUser?.avatarUrl
        accountDisplayName = prefsUser?.accountDisplayName
        premium = prefsUser?.premium ?: false
        // Example: stored user 5 and this user 7: the wipe writes -1 to the scopes key, so this
        // fallback reads undefined.
        fullSSOScopes = prefsUser?.fullSSOScopes
            ?: prefs[CnsPrefs.USER_KNOWN_FULL_SSO_SCOPES, CnsPrefs.USER_KNOWN_FULL_SSO_SCOPES_UNDEFINED]
    }

    /**
     * Leaves user, id and fullSSOScopes untouched.
     */
    fun setUserProfile(profile: UserInfo) {
        firstName = profile.firstname
        lastName = profile.lastname
        avatarUrl = profile.avatarUrl
        accountDisplayName = profile.accountDisplayName
        premium = profile.isPremium
        sbr = profile.sbr
    }
}
