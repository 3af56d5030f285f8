/*
 * Private suspend helper that passes a pointer id and drag callback straight to Compose's
 * horizontalDrag and returns its result.
 */
package unnamed

import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange

private suspend fun AwaitPointerEventScope.horizontalDragContinuation(pointerId: PointerId, onDrag: (PointerInputChange) -> Unit) = horizontalDrag(pointerId, onDrag)
