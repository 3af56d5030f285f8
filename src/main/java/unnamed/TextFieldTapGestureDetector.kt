/*
 * Runs the selection state's tap-gesture detection in the given pointer scope, forwarding the tap
 * and long-press callbacks unchanged.
 */
package unnamed

import androidx.compose.foundation.text2.input.internal.selection.TextFieldSelectionState
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend inline fun TextFieldTapGestureDetector(
    state: TextFieldSelectionState,
    scope: PointerInputScope,
    noinline onTap: () -> Unit,
    noinline onLongPress: () -> Unit
) = state.detectTextFieldTapGestures(scope, onTap, onLongPress)
