package unnamed

import android.view.View

/**
 * Consumes long presses on embedded web views (no text selection or context menu).
 */
class EmbedLongClickListener : View.OnLongClickListener {
    /**
     * Returning true marks the long press as handled, so the view's default long-press handling
     * never runs.
     */
    override fun onLongClick(v: View): Boolean = true
}
