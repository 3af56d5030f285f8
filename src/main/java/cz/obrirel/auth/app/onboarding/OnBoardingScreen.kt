/*
 * Renders the onboarding screen from the accounts of an OnBoardingScreenViewModel built for one
 * account manager. Login runs through a launcher whose result is routed to the caller's callbacks.
 * The manager name comes from the no-accounts login extras and also keys the view model, so
 * screens for different managers keep separate models. While the account list is still null, only
 * the header shows; an empty list shows the login button and the no-account section. Otherwise
 * each account gets a row, followed by a button to use another account. A tap on an authorized
 * account selects it through the view model, while an account without valid tokens restarts login
 * under its name.
 */
package cz.obrirel.auth.app.onboarding

import android.app.Application
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.viewModelFactory
import cz.obrirel.auth.LoginActivityExtras
import cz.obrirel.auth.LoginActivityResult
import cz.obrirel.auth.LoginActivityResultContract
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.onboarding.component.OnBoardingAnimatedBottomPicture
import cz.obrirel.auth.app.onboarding.component.OnBoardingButton
import cz.obrirel.auth.app.onboarding.component.OnBoardingSizedBox
import cz.obrirel.auth.app.onboarding.component.UserAvatar
import cz.obrirel.auth.app.onboarding.model.AccountModel
import cz.obrirel.auth.app.onboarding.model.NoAccountSection
import cz.obrirel.auth.app.onboarding.model.OnBoardingScreenConfig
import cz.obrirel.auth.app.onboarding.theme.OnBoardingTheme
import unnamed.CloseIconComposable
import unnamed.LoginLauncherAction
import unnamed.OnBoardingViewModelFactory

/**
 * The onboarding screen: the accounts of the account manager named by the login extras to pick
 * from (or log in with another account), or, with no account yet, the login with the no-account
 * section. Login runs through [LoginActivityResultContract]; its outcome goes to [onLoggedIn],
 * [onLoginError] or [onLoginCancel], a picked account (made the default one) to [onUserSelected].
 */
@Composable
internal fun OnBoardingScreen(
    getLoginActivityExtras: (LoginInvokePlace) -> LoginActivityExtras?,
    onCloseClick: () -> Unit,
    onLoginClick: () -> Unit,
    onLoggedIn: (LoginActivityResult.LoggedIn) -> Unit,
    onOtherAccountClick: () -> Unit,
    onUserSelected: (SznUser) -> Unit,
    onLoginError: (Throwable) -> Unit,
    onLoginCancel: () -> Unit,
    onUserRemoved: (SznUser) -> Unit,
    config: OnBoardingScreenConfig,
) {
    val context = LocalContext.current
    // Computed once when the composable enters composition. With no extras for the no-accounts
    // place, the name "accountDatabase" is used.
    val accountManagerName = remember {
        getLoginActivityExtras(LoginInvokePlace.NoAccounts)?.accountManagerName ?: "accountDatabase"
    }
    // The key ties the view model to the manager name. The factory runs only when no model exists
    // yet for that key, and only then looks up the account manager of that name.
    val viewModel: OnBoardingScreenViewModel = viewModel(key = accountManagerName, factory = viewModelFactory {
        val accountManager = SznAccountManager.getInstance(
            context.applicationContext as Application, accountManagerName, VersionCompatibilityCheck.currentCheck
        )
        addInitializer(OnBoardingScreenViewModel::class, OnBoardingViewModelFactory(accountManager, context))
    })
    val accounts by viewModel.accounts.collectAsState()
    // Each result variant goes to exactly one callback: LoggedIn, Error with its throwable, or
    // Cancelled.
    val launcher = rememberLauncherForActivityResult(LoginActivityResultContract()) { result ->
        when (result) {
            is LoginActivityResult.LoggedIn -> onLoggedIn(result)
            is LoginActivityResult.Error -> onLoginError(result.error)
            LoginActivityResult.Cancelled -> onLoginCancel()
        }
    }
    @Suppress("UNCHECKED_CAST")
    val anyLauncher = launcher as ManagedActivityResultLauncher<Any?, Any?>
    // Throws IllegalArgumentException when the caller returns no extras for the place a login is
    // started from.
    val extrasFor = { place: LoginInvokePlace -> requireNotNull(getLoginActivityExtras(place)) }

    OnBoardingTheme {
        val colors = OnBoardingTheme.colorScheme
        val typography = OnBoardingTheme.typography
        OnBoardingSizedBox(modifier = Modifier.fillMaxSize().background(colors.background)) { sizeConfig ->
            config.bottomImage?.let {
                // Shown only when the config has a bottom image, aligned to the bottom center of
                // the sized box.
                OnBoardingAnimatedBottomPicture(Modifier.align(Alignment.BottomCenter), it, sizeConfig)
            }
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The close button appears only when the config asks for it, aligned to the end of
                // the column.
                if (config.showCloseButton) {
                    IconButton(onClick = onCloseClick, modifier = Modifier.align(Alignment.End)) {
                        CloseIconComposable()
                    }
                }
                Text(text = config.title, style = typography.title, color = colors.primary2)
                Text(text = config.subtitle, style = typography.bodyM, color = colors.primary2)
                // Copied into a local so the null check, the emptiness check and the loop below
                // all see the same list.
                val list = accounts
                // An empty list means accounts were loaded and there are none. A null list matches
                // neither branch, so only the title and subtitle show.
                if (list != null && list.isEmpty()) {
                    OnBoardingButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = LoginLauncherAction(onLoginClick, anyLauncher, extrasFor, 1)
                    ) {
                        Text(text = config.loginText, style = typography.button)
                    }
                    NoAccountContent(config.noAccountSection)
                } else if (list != null) {
                    // One row per account, in list order. For an account without valid tokens, the
                    // AddAccount extras are reused with only accountName replaced.
                    list.forEach { account ->
                        AccountRow(account) {
                            // An account without valid tokens signs in again under its name.
                            if (account.isAuthorized) viewModel.selectUser(account.user, onUserSelected)
                            else launcher.launch(extrasFor(LoginInvokePlace.AddAccount).copy(accountName = account.accountName))
                        }
                    }
                    // Shown below the account rows, for logging in with an account that is not in
                    // the list.
                    OnBoardingButton(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = LoginLauncherAction(onOtherAccountClick, anyLauncher, extrasFor, 0)
                    ) {
                        Text(text = config.differentAccountText, style = typography.button)
                    }
                }
                // Adds half the screen height of empty space after the last item inside the
                // scrolling column, so the content can scroll that far past its end.
                Spacer(modifier = Modifier.height(sizeConfig.screenHeight / 2))
            }
        }
    }
}

@Composable
private fun AccountRow(account: AccountModel, onClick: () -> Unit) {
    val colors = OnBoardingTheme.colorScheme
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        UserAvatar(account = account)
        Column {
            Text(text = account.userName, style = OnBoardingTheme.typography.mediumS, color = colors.primary2)
            if (account.userName != account.accountName) {
                Text(text = account.accountName, style = OnBoardingTheme.typography.bodyS, color = colors.primary2)
            }
        }
    }
}

@Composable
private fun NoAccountContent(section: NoAccountSection) {
    val colors = OnBoardingTheme.colorScheme
    when (section) {
        is NoAccountSection.BulletPoints -> section.bulletPoints.forEach { point ->
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Image(painter = point.icon, contentDescription = null, modifier = Modifier.size(24.dp))
                Text(text = point.text, style = OnBoardingTheme.typography.bodyS, color = colors.primary2)
            }
        }
        is NoAccountSection.Text -> Text(text = section.text, style = OnBoardingTheme.typography.bodyS, color = colors.primary2)
        NoAccountSection.Nothing -> Unit
    }
}
