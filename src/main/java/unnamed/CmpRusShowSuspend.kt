/*
 * A coroutine block that asks the provider to show its consent dialog for the RUSID consent type,
 * passing the provider's own id and the given consent string.
 */
package unnamed

import android.content.Context
import cz.obrirel.cmp.CmpRusProvider
import cz.obrirel.cmp.model.Consent
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** CmpRusProvider.update: opens the user's consent dialog with the given consent string. */
internal class CmpRusShowSuspend(
    private val provider: CmpRusProvider,
    private val context: Context,
    private val tcString: String?,
    private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is not used; the call runs in the context chosen by whoever launches the
        // block.
        provider.maybeShowDialog(context, provider.id, Consent.ConsentType.RUSID, tcString, true)
    }
}
