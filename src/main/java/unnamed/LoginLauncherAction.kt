/*
 * A callable action that runs a hook and then starts the activity-result launcher with a mapped
 * login place.
 */
package unnamed

import androidx.activity.compose.ManagedActivityResultLauncher

import cz.obrirel.auth.app.onboarding.LoginInvokePlace

class LoginLauncherAction(
    private val beforeLaunch: () -> Unit,
    private val launcher: ManagedActivityResultLauncher<Any?, Any?>,
    private val placeMapper: (LoginInvokePlace) -> Any?,
    private val mode: Int,
) : Function0<Unit> {
    override fun invoke() {
        // The hook always runs first, before any launch.
        beforeLaunch()
        // Mode 0 picks AddAccount; any other value, such as 1 or -1, picks NoAccounts.
        when (mode) {
            0 -> launcher.launch(placeMapper(LoginInvokePlace.AddAccount))
            else -> launcher.launch(placeMapper(LoginInvokePlace.NoAccounts))
        }
    }
}
