/*
 * Suspend callback that reports a network failure to the consent callback currently held by the
 * provider, returning Unit when one was notified and null when none is set.
 */
package unnamed

import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.ICmpConsentCallback
import cz.obrirel.cmp.request.exception.CmpNetworkException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

class ConsentErrorNotifier(val cmpProvider: CmpProvider, val exceptionMessage: Ref.ObjectRef<*>) :
    suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        val consentCallback = cmpProvider.callback.get() as ICmpConsentCallback?

        return if (consentCallback != null) {
            // The ref must hold a CmpNetworkException or this cast throws.
            val message: String = (exceptionMessage.element as CmpNetworkException).message ?: ""
            consentCallback.onConsentError(message)
            Unit
        } else {
            null
        }
    }

}
