package cz.obrirel.auth.app.onboarding.model

import androidx.compose.runtime.Immutable

import cz.obrirel.auth.SznUser

/**
 * Model class representing an account for the onboarding.
 * Serves mostly for the UI part.
 *
 * @param user The underlying user account.
 * @param isAuthorized Whether the account is authorized.
 * @param userName User's displayed name.
 * @param accountName The name of the account.
 * @param avatarUrl The URL to the user's avatar.
 * @param isPremium Whether the account's user has a Premium subscription.
 * @param hasWarning Whether any warning exists.
 */
@Immutable
internal data class AccountModel(
    val user: SznUser,
    val isAuthorized: Boolean,
    val userName: String,
    val accountName: String,
    val avatarUrl: String,
    val isPremium: Boolean,
    val hasWarning: Boolean,
)
