package unnamed

import androidx.compose.foundation.lazy.LazyListState

/**
 * At index 0 the target is -1, which is rejected, so the list stays put.
 */
private suspend fun LazyListScrollToPreviousItem(state: LazyListState) {
    // A rejected scroll target is ignored.
    try {
        state.animateScrollToItem(state.firstVisibleItemIndex - 1)
    } catch (e: IllegalArgumentException) {
    }
}
