/*
 * Jumps, without animation, to the item after the first visible one.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState

private suspend fun ScrollByOneItem(state: LazyListState) = state.scrollToItem(state.firstVisibleItemIndex + 1)
