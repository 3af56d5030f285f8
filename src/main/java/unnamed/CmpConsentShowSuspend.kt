package unnamed

import android.content.Context

import cz.obrirel.cmp.CmpSidProvider
import cz.obrirel.cmp.model.Consent

/** Shows sid source consent dialog if needed and awaits it. */
suspend fun CmpSidProvider.cmpConsentShowSuspend(context: Context, sourceSid: String) {
    maybeShowDialog(context, sontSid, Consent.ConsentType.SID, sourceSid, true)
}
