/*
 * Stateless action that clears a TextView's text and pressed state.
 */
package cz.obrirel.exo2.widget

import android.widget.TextView

internal object TextViewHideAction : (TextView) -> Unit {

    override fun invoke(it: TextView) {
        it.isPressed = false
        it.text = null
    }
}
