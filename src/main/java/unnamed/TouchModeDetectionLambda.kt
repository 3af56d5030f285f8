/*
 * Forwards a pointer input scope to detectTouchMode and returns that call's result.
 */
package unnamed

import androidx.compose.foundation.text2.input.internal.selection.TextFieldSelectionState
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun TouchModeDetectionLambda(state: TextFieldSelectionState, scope: PointerInputScope) =
    state.detectTouchMode(scope)
