package cz.obrirel.auth.app

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.LoginActivityResultContract
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.login.LoginFragment
import cz.obrirel.auth.app.login.viewmodel.ILoginViewModel
import cz.obrirel.auth.app.login.viewmodel.LoginViewModel
import cz.obrirel.auth.obtainLoginActivityExtras
import kotlinx.coroutines.launch

/**
 * The login screen LoginActivityResultContract starts: hosts [LoginFragment], stores the account of
 * the token the login yields in the account manager named by the extras and returns it (KEY_USER,
 * with the caller's KEY_LOGIN_EXTRAS). An error returns [RESULT_LOGIN_ERROR] with its message under
 * [KEY_ERROR_MESSAGE]; back on the first page returns RESULT_CANCELED. Day or night follows the
 * extras' [ThemeMode].
 */
class SznAccountActivity : AppCompatActivity(), IBackKeyHandler {

    enum class ThemeMode {
        Light,
        Dark
    }

    internal val loginExtras: LoginActivityExtras by lazy { intent.obtainLoginActivityExtras() }

    private val accountManager: SznAccountManager by lazy {
        SznAccountManager.getInstance(application, loginExtras.accountManagerName, VersionCompatibilityCheck.currentCheck)
    }

    /**
     * The factory runs only when no stored LoginViewModel exists; a recreated activity reuses the
     * previous one.
     */
    internal val loginViewModel: ILoginViewModel by ViewModelLazy(
        LoginViewModel::class,
        ViewModelsDefaultStore(this),
        { LoginViewModel.Factory(applicationContext, accountManager.instanceId, loginExtras, accountManager.authorizationInfo) },
        ViewModelsDefaultExtras(null, this)
    )

    /**
     * Registration order matters: onBackPressed asks the latest callback first.
     */
    private val backKeyCallbacks = ArrayList<IBackKeyCallback>()

    private var loadLoginPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that the first inflation already uses the chosen mode.
        delegate.localNightMode = when (loginExtras.themeMode) {
            ThemeMode.Light -> AppCompatDelegate.MODE_NIGHT_NO
            ThemeMode.Dark -> AppCompatDelegate.MODE_NIGHT_YES
        }
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding another would stack two.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, LoginFragment()).commit()
            loadLoginPage = true
        }

        loginViewModel.token.observe(this) { token ->
            if (token == null) return@observe
            // lifecycleScope cancels the save when the activity is destroyed; a failure goes
            // through the error observer, which finishes with RESULT_LOGIN_ERROR.
            lifecycleScope.launch {
                try {
                    val user = accountManager.addAccount(token, loginViewModel.appScopes)
                    setResult(RESULT_OK, Intent()
                        .putExtra(LoginActivityResultContract.KEY_USER, user)
                        .putExtra(LoginActivityResultContract.KEY_LOGIN_EXTRAS, loginExtras.extras))
                    finish()
                } catch (e: Exception) {
                    loginViewModel.dispatchError(e)
                }
            }
        }
        loginViewModel.error.observe(this) { error ->
            if (error == null) return@observe
            Log.e(SznAccountManager.LOGTAG, "Login failed: $error")
            setResult(RESULT_LOGIN_ERROR, Intent()
                .putExtra(KEY_ERROR_MESSAGE, error.message ?: error.toString())
                .putExtra(LoginActivityResultContract.KEY_LOGIN_EXTRAS, loginExtras.extras))
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // The fragment loads the login page on each reset; its collector starts with its view,
        // which exists once the activity has started.
        if (loadLoginPage) {
            loadLoginPage = false
            loginViewModel.resetLogin()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The last registered callback (the visible page) gets the key first.
        if (backKeyCallbacks.asReversed().any { it.onBackKeyClicked() }) return
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun addCallback(callback: IBackKeyCallback) {
        backKeyCallbacks.add(callback)
    }

    override fun removeCallback(callback: IBackKeyCallback) {
        backKeyCallbacks.remove(callback)
    }

    companion object {
        /**
         * Equals RESULT_FIRST_USER, the first result code free for the app's own use.
         */
        const val RESULT_LOGIN_ERROR = RESULT_FIRST_USER
        /**
         * SznLoginResultHelper reads the error message under this key.
         */
        const val KEY_ERROR_MESSAGE = "sznErrorMessage"
    }
}
