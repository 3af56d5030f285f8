@file:JvmName("AccountModelKt")

package cz.obrirel.auth.app.onboarding.model

import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

import unnamed.accountModelBuilder

/**
 * Converts the [AccountViewModel] to [Flow] of [AccountModel].
 */
internal fun AccountViewModel.accountModelFlow(): Flow<AccountModel> =
    combine(
        isAuthorized,
        userName,
        avatarUrl,
        isPremium,
        hasWarning
    ) { authorized, name, avatar, premium, warning ->
        accountModelBuilder(this, authorized, name, avatar ?: "", premium, warning)
    }
