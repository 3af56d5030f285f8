/*
 * Jumps the grid back three items from the first visible one, clamped at index 0.
 */
package unnamed

import androidx.compose.foundation.lazy.grid.LazyGridState

class LazyGridScrollBack(private val state: LazyGridState) {
    suspend fun run() = state.scrollToItem((state.firstVisibleItemIndex - 3).coerceAtLeast(0))
}
