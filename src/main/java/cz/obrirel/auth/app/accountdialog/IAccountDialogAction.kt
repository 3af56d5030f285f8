/*
 * Parcelable contract for an extra account-dialog entry: a display label and a drawable resource
 * icon.
 */
package cz.obrirel.auth.app.accountdialog

import android.os.Parcelable

import androidx.annotation.DrawableRes

interface IAccountDialogAction : Parcelable {
    val label: String
    @get:DrawableRes
    val iconRes: Int
}
