/*
 * Ends a text drag: types 0 and 2 stop the observer, every other type cancels it.
 */
package unnamed

import androidx.compose.foundation.text.TextDragObserver

class DragEndCallback(val observer: TextDragObserver, val type: Int) : Function0<Unit> {

    override fun invoke() {
        if (type != 0 && type != 2) {
            observer.onCancel()
        } else observer.onStop()
    }
}
