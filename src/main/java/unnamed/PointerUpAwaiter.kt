/*
 * Suspends until the pointer goes up or the gesture is cancelled, reading events in the given
 * pass; null means cancellation.
 */
package unnamed

import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

private suspend fun AwaitPointerEventScope.awaitPointerUp(
    pass: PointerEventPass
): PointerInputChange? = waitForUpOrCancellation(pass)
