package unnamed

import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref

class DragDeltaCallback(val floatRef: Ref.FloatRef) : Function2<PointerInputChange, Float, Unit> {
    // Consumes the change and keeps the latest delta in the shared ref.
    override fun invoke(pointerInputChange: PointerInputChange, delta: Float) {
        pointerInputChange.consume()
        // Only the last delta is kept, so earlier deltas are overwritten and not summed.
        floatRef.element = delta
    }
}
