/*
 * Rebuilds a LoginActivityExtras from an Intent filled by
 * LoginActivityResultContract.createIntent, reading each extra under the same key constants.
 */
@file:JvmName("LoginActivityResultContractKt")

package cz.obrirel.auth

import android.content.Intent
import androidx.core.content.IntentCompat
import cz.obrirel.auth.app.SznAccountActivity

fun Intent.obtainLoginActivityExtras(): LoginActivityExtras {
    // Arguments are positional, and missing extras fall back to defaults: empty strings,
    // SznLoginStats("",""), "accountDatabase" as the manager name, a null title and Bundle, and
    // the Light theme. A stored theme Int must be a valid ThemeMode index.
    return LoginActivityExtras(
        getStringExtra(LoginActivityResultContract.KEY_SCOPES) ?: "",
        IntentCompat.getParcelableExtra(this, LoginActivityResultContract.EXTRA_LOGIN_STATS, SznLoginStats::class.java)
            ?: SznLoginStats("",""),
        getStringExtra(LoginActivityResultContract.EXTRA_ACCOUNT_MANAGER_NAME) ?: "accountDatabase",
        getStringExtra(LoginActivityResultContract.KEY_ACCOUNT_NAME) ?: "",
        getStringExtra(LoginActivityResultContract.EXTRA_TITLE_ID),
        getStringExtra(LoginActivityResultContract.EXTRA_LANGUAGE) ?: "",
        getBundleExtra(LoginActivityResultContract.KEY_LOGIN_EXTRAS),
        SznAccountActivity.ThemeMode.entries[getIntExtra(LoginActivityResultContract.EXTRA_THEME_MODE, SznAccountActivity.ThemeMode.Light.ordinal)],
        getStringExtra(LoginActivityResultContract.EXTRA_CUSTOM_URL_PARAMS) ?: ""
        )
}
