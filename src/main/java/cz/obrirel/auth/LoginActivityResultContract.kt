/*
 * Connects the login screen with its caller through the Activity Result API: createIntent packs a
 * LoginActivityExtras into extras for SznAccountActivity, and parseResult turns the returned code
 * and extras into Cancelled, Error or LoggedIn. The key constants are shared with
 * obtainLoginActivityExtras, which decodes the same extras from an Intent.
 */
package cz.obrirel.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.BundleCompat
import cz.obrirel.auth.app.SznAccountActivity

class LoginActivityResultContract : ActivityResultContract<LoginActivityExtras, LoginActivityResult>() {

    companion object {
        /**
         * Use this key for String param.
         */
        const val KEY_ACCOUNT_NAME = "authAccount"

        /**
         * Use this key for account type String extra.
         */
        const val KEY_ACCOUNT_TYPE = "accountType"

        /**
         * Use this key for String param.
         */
        const val KEY_SCOPES = "sznScopes"

        /**
         * Use this key for SznUser extra.
         */
        const val KEY_USER = "sznUser"

        /**
         * Use this key for login extras Bundle.
         */
        const val KEY_LOGIN_EXTRAS = "sznLoginExtras"
        /**
         * Extra names written by createIntent and decoded by obtainLoginActivityExtras; both sides
         * refer to these constants, so a rename here carries to both.
         */
        const val EXTRA_ACCOUNT_MANAGER_NAME = "sznAccountManagerName"
        const val EXTRA_LANGUAGE = "language"
        const val EXTRA_TITLE_ID = "titleId"
        const val EXTRA_THEME_MODE = "themeMode"
        const val EXTRA_LOGIN_STATS = "loginStats"
        const val EXTRA_CUSTOM_URL_PARAMS = "customUrlParams"
    }


    /**
     * The theme mode travels as its ordinal Int, so the side that reads it must index the same
     * ThemeMode order.
     */
    override fun createIntent(context: Context, input: LoginActivityExtras): Intent {

        val intent = Intent(context, SznAccountActivity::class.java)
            .putExtra(KEY_ACCOUNT_NAME, input.accountName)
            .putExtra(KEY_SCOPES, input.scopes)
            .putExtra(EXTRA_TITLE_ID, input.title)
            .putExtra(KEY_LOGIN_EXTRAS, input.extras)
            .putExtra(EXTRA_ACCOUNT_MANAGER_NAME, input.accountManagerName)
            .putExtra(EXTRA_LANGUAGE, input.language)
            .putExtra(EXTRA_THEME_MODE, input.themeMode.ordinal)
            .putExtra(EXTRA_LOGIN_STATS, input.stats)
            .putExtra(EXTRA_CUSTOM_URL_PARAMS, input.customUrlParams)

        return intent
    }

    /**
     * Checks run in order: RESULT_CANCELED gives Cancelled without reading data, and any other
     * code except RESULT_OK, e.g. a custom 2, becomes Error("Result not ok: 2"). An OK result
     * needs a parcelable SznUser under KEY_USER, while the login extras Bundle may be absent and
     * is passed on as null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): LoginActivityResult {
        if (resultCode == Activity.RESULT_CANCELED) {
            return LoginActivityResult.Cancelled
        }
        if (resultCode != Activity.RESULT_OK) {
            return LoginActivityResult.Error(IllegalStateException("Result not ok: $resultCode"))
        }
        if (intent?.extras != null) {
            val extras = intent.extras!!
            val user = BundleCompat.getParcelable(extras, KEY_USER, cz.obrirel.auth.SznUser::class.java)
                ?: return LoginActivityResult.Error(IllegalStateException("Cannot parse user from extras: $extras"))

            val loginExtras = extras.getBundle(KEY_LOGIN_EXTRAS)
            return LoginActivityResult.LoggedIn(user, loginExtras)
        }
        return LoginActivityResult.Error(IllegalStateException("Result intent has no data"))
    }

}
