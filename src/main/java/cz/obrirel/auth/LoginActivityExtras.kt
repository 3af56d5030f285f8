package cz.obrirel.auth

import android.os.Bundle
import android.os.Parcelable
import cz.obrirel.auth.app.SznAccountActivity
import kotlinx.parcelize.Parcelize

/**
 * Parcelable extras of the login activity
 *
 */
@Parcelize
data class LoginActivityExtras(
    val scopes: String,
    val stats: SznLoginStats,
    val accountManagerName: String = "accountDatabase",
    val accountName: String = "",
    val title: String? = "",
    val language: String = "",
    val extras: Bundle? = null,
    val themeMode: SznAccountActivity.ThemeMode = SznAccountActivity.ThemeMode.Light,
    val customUrlParams: String = "",
) : Parcelable
