/*
 * Runs the selection state's long-press-then-drag detection in the given pointer scope with the
 * callback, suspending for as long as that detection runs.
 */
package unnamed

import androidx.compose.foundation.text2.input.internal.selection.TextFieldSelectionState
import androidx.compose.ui.input.pointer.PointerInputScope

class TextFieldDragGesture(
    private val state: TextFieldSelectionState,
    private val scope: PointerInputScope,
    private val callback: () -> Unit
) {
    suspend fun run() = state.detectTextFieldLongPressAndAfterDrag(scope, callback)
}
