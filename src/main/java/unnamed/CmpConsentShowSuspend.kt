/*
 * Exposes the provider's SID consent dialog check as a suspend lambda that takes a CoroutineScope,
 * so it can run as a coroutine body.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

import cz.obrirel.cmp.CmpSidProvider
import cz.obrirel.cmp.model.Consent

/** Shows sid source consent dialog if needed and awaits it. */
internal class CmpConsentShowSuspend(
    private val provider: CmpSidProvider,
    private val context: Context,
    private val tcString: String?,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = with(provider) {
        // Inside with(provider), id is resolved with provider as receiver, and the trailing true
        // is passed the same way on every call.
        maybeShowDialog(context, id, Consent.ConsentType.SID, tcString, true)
    }
}
