/*
 * Coroutine body that runs text drag detection inside the captured pointer-input scope and
 * forwards each drag event to the given observer, suspending for as long as that detection runs.
 */
package unnamed

import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.detectDragGesturesWithObserver
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

class DetectDragGesturesObserverLambda(
    private val scope: PointerInputScope,
    private val observer: TextDragObserver
) : suspend (CoroutineScope) -> (Unit) {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        detectDragGesturesWithObserver(scope, observer)
    }
}
