/*
 * Wraps the holder's login callback as a (View) -> Unit function, passing the received view
 * straight through.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View

class AgeRestrictedLoginHandler(private val holder: IAgeRestrictedWarningViewHolder) :
        Function1<View, Unit> {
    override fun invoke(view: View) {
        holder.onAgeRestrictedLogin(view)
    }
}
