package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Keeps touches on the view (kind 1: an embedded web view) from being taken over by scrolling
 * parents; the view still handles them.
 */
class ParentDisallowTouchListener(private val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (kind) {
            // The request is made on every event, not once. Other kinds do nothing.
            1 -> v.parent?.requestDisallowInterceptTouchEvent(true)
        }
        // Returning false leaves the event to the view's own handling.
        return false
    }
}
