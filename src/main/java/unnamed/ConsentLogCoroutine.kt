/*
 * Logs a shown consent dialog. Only when the provider's context reference is still set and a
 * dialog exists, it reports the dialog's hash code with the consent's TC string.
 */
package unnamed

import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.model.Consent

class ConsentLogCoroutine(private val provider: CmpProvider<*>, private val consent: Consent) {
    suspend fun run() {
        val ctx =
            provider.ctxRef.get()
        if (ctx == null) return
        val dialog = provider.dialog
        if (dialog != null) {
            provider.logSuccessDialog(ctx, dialog.hashCode(), consent.tcString)
        }
    }
}
