/*
 * Finishes sign-in: either shows account selection or starts a login with the app's auth scope,
 * theme and source component.
 */
package unnamed

import cz.obrirel.auth.CheckedVersions
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R

class LoginCompletionTask(private val activity: MainActivity) {
	suspend operator fun invoke() {
		val accountManager = SznAccountManager.getInstance(
			activity.application,
			CheckedVersions(VersionCompatibilityCheck.V917)
		)
		// When the account manager requires a choice, no login call is made here.
		if (accountManager.isAccountSelectionRequired()) {
			activity.showAccountSelectionIfNeeded()
		}
		else {
			SznUserProvider.getInstance(activity).login(
				activity,
				activity.getString(R.string.auth_scope),
				CnsUtil.getAuthThemeMode(activity),
				activity.sourceComponent
			)
		}
	}
}
