/*
 * Adapts the holder's age-input callback into a function taking a View, so it can be passed
 * wherever a (View) -> Unit is expected.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View

class AgeRestrictedAgeInputHandler(private val holder: IAgeRestrictedWarningViewHolder) :
        Function1<View, Unit> {
    override fun invoke(view: View) {
        holder.onAgeRestrictedAgeInput(view)
    }
}
