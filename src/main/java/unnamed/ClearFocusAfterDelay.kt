/*
 * Waits 100 ms and then clears focus when hideKeyboard is set; otherwise returns at once.
 */
package unnamed

import androidx.compose.ui.focus.FocusManager

import kotlinx.coroutines.delay

private suspend fun clearFocusAfterDelay(
    hideKeyboard: Boolean,
    focusManager: FocusManager
) {
    if (hideKeyboard) {
        delay(100L)
        focusManager.clearFocus()
    }
}
