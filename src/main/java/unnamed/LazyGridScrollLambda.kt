/*
 * Handles a lazy grid scroll request: direction 0 means forward, any other value backward. It
 * returns false if the grid can't move that way; otherwise it launches the scroll and returns true
 * before it finishes.
 */
package unnamed

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun LazyGridScrollLambda(
    direction: Int,
    state: LazyGridState,
    scope: CoroutineScope
): Boolean {
    return if (direction == 0) {
        if (!state.canScrollForward) {
            false
        } else {
            scope.launch { GridScrollForwardAction(state) }
            true
        }
    } else {
        if (!state.canScrollBackward) {
            false
        } else {
            scope.launch { GridScrollBackwardAction(state) }
            true
        }
    }
}
