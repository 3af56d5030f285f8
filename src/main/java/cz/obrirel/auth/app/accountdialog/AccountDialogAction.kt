/*
 * Parcelable label-and-icon pair implementing IAccountDialogAction, so a list of actions can be
 * written into a Bundle.
 */
package cz.obrirel.auth.app.accountdialog

import androidx.annotation.DrawableRes

import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountDialogAction(
    override val label: String,
    @DrawableRes override val iconRes: Int
) : IAccountDialogAction
