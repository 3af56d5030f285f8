/*
 * Wraps the holder's register callback as a (View) -> Unit function, passing the received view on
 * to the holder unchanged.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View

class AgeRestrictedRegisterHandler(private val holder: IAgeRestrictedWarningViewHolder) :
        Function1<View, Unit> {
    override fun invoke(view: View) {
        holder.onAgeRestrictedRegister(view)
    }
}
