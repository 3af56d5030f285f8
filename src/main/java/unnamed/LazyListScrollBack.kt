/*
 * Jumps the list back one item from the first visible one, never below index 0.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState

class LazyListScrollBack(private val state: LazyListState) {
    suspend fun run() = state.scrollToItem((state.firstVisibleItemIndex - 1).coerceAtLeast(0))
}
