/*
 * Reads the stored consent and picks the next step. A network error is sent on the main thread to
 * ConsentErrorNotifier, which receives the error in a Ref. An expired consent, or none at all,
 * leads to maybeShowCmpDialog. A valid consent goes to onConsentSuccess.
 */
package cz.obrirel.cmp

import cz.obrirel.cmp.request.exception.CmpNetworkException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import unnamed.ConsentErrorNotifier

internal suspend fun CmpProvider.fetchConsent() {
    // If the context has already been collected, nothing happens.
    val ctx = ctxRef.get() ?: return
    // Only CmpNetworkException is turned into an error value. Any other exception reaches the
    // caller. Only the first stored consent is used.
    val (consent, error) = try {
        getConsent(ctx).firstOrNull() to null
    } catch (err: CmpNetworkException) {
        null to err
    }

    when {
        error != null -> withContext(Dispatchers.Main, ConsentErrorNotifier(this, Ref.ObjectRef<CmpNetworkException>().apply { element = error }))
        // Expiration is compared in seconds, so a consent that expired before the current second
        // is shown again in the dialog.
        consent != null && consent.expiration < Cmp.systemTimeSec ->
            maybeShowCmpDialog(ctx, consent)
        consent != null -> withContext(Dispatchers.Main) { callback.get()?.onConsentSuccess(consent) }
        else -> maybeShowCmpDialog(ctx)
    }
}
