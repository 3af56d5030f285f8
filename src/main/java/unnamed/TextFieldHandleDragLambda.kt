/*
 * Builds an Offset callback for a text-field selection handle that ignores its argument. It stores
 * the handle's adjusted position in the shared ref and marks that handle as dragging there. It
 * then resets the shared drag offset to zero and sets q to -1.
 */
package unnamed

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.getAdjustedCoordinates
import androidx.compose.foundation.text2.input.internal.selection.TextFieldSelectionState
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

private fun TextFieldHandleDragLambda(
    adjustedPosition: Ref.LongRef,
    selectionState: TextFieldSelectionState,
    isStartHandle: Boolean,
    handle: Handle,
    dragOffset: Ref.LongRef
): (Offset) -> Unit = {
    adjustedPosition.element = selectionState.getHandlePosition(isStartHandle).getAdjustedCoordinates()
    selectionState.updateHandleDragging(handle, adjustedPosition.element)
    dragOffset.element = Offset.Zero.packedValue
    selectionState.q = -1
}
