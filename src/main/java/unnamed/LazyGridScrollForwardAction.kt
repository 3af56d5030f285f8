/*
 * Jumps a lazy grid three items past its first visible item.
 */
package unnamed

import androidx.compose.foundation.lazy.grid.LazyGridState

private suspend fun LazyGridScrollForwardAction(state: LazyGridState) {
    state.scrollToItem(state.firstVisibleItemIndex + 3)
}
