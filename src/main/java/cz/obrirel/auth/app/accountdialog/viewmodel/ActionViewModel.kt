/*
 * Pairs a drawable resource id with a text label for one action.
 */
package cz.obrirel.auth.app.accountdialog.viewmodel

import androidx.annotation.DrawableRes

class ActionViewModel (
        @DrawableRes
        val iconRes: Int,
        val label: String
)
