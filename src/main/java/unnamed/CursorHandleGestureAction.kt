/*
 * Passes a pointer input scope to the text field selection state so that it handles cursor handle
 * gestures. The file-level suppression is what allows access to that internal member.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.text2.input.internal.selection.TextFieldSelectionState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class CursorHandleGestureAction(private val selectionState: TextFieldSelectionState) {
    suspend fun run(pointerScope: PointerInputScope) {
        selectionState.cursorHandleGestures(pointerScope)
    }
}
