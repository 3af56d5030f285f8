package cz.obrirel.cns.user

import androidx.lifecycle.lifecycleScope
import cz.obrirel.cmp.model.Consent
import cz.obrirel.common.user.model.SznUserProfile
import kotlinx.coroutines.launch

/**
 * Callback for user profile updates from [ICmpActivity]. Tries to show CMP in such a case.
 */
class CmpProfileCallback(private val activity: ICmpActivity) : (SznUserProfile?) -> Unit {

    override fun invoke(profile: SznUserProfile?) {
        // CMP is tried for any non-null profile, or with no profile when a SID is available and
        // the consent is not of type SID.
        if (profile != null ||
            (activity.userConsent?.type != Consent.ConsentType.SID && activity.userSID == UserSID.AVAILABLE)
        ) {
            // Launched in the activity's scope, so it is cancelled when the activity is destroyed.
            activity.userActivity.lifecycleScope.launch {
                activity.maybeShowCmp()
            }
        }
    }
}
