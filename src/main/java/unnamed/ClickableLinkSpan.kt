package unnamed

import android.text.style.ClickableSpan
import android.view.View

/**
 * A tappable part of a text that runs the given action.
 */
class ClickableLinkSpan(private val clickFunction: (View) -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The view passed is the widget that holds the tapped text.
        clickFunction(widget)
    }
}
