/*
 * Dispatches on kind to adapt one argument to the two-argument block. Kind 0 passes an animation's
 * value and 1-D velocity. Kinds 1 to 4 pass a pointer change with its full, x or y delta, then
 * consume it. Kind 5 stores the block as a ktor response handler, and any other kind passes an
 * indexed value's index and element. p1 is cast without checking kind, so a mismatched argument
 * throws ClassCastException.
 */
package unnamed

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.client.statement.HttpResponse
import kotlin.collections.IndexedValue

// Merged synthetic lambda with multiple behaviors.
class MultiModeLambda(private val kind: Int, private val block: (Any?, Any?) -> Any) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            val animationScope = p1 as AnimationScope<*, *>
            // The cast to AnimationVector1D only holds for single-Float animations.
            block(animationScope.value, ((animationScope.velocityVector as AnimationVector1D).value))
            Unit
        }
        1, 2 -> {
            val pointerInputChange = p1 as PointerInputChange
            val positionChange = pointerInputChange.positionChange()
            block(pointerInputChange, positionChange)
            // Consumed after the block, so the block still sees the change as unconsumed; this
            // returns Unit.
            pointerInputChange.consume()
        }
        3 -> {
            val pointerInputChange = p1 as PointerInputChange
            val positionChange = pointerInputChange.positionChange()
            // A delta of Offset(3f, -2f) passes 3f.
            block(pointerInputChange, positionChange.x)
            pointerInputChange.consume()
        }
        4 -> {
            val pointerInputChange = p1 as PointerInputChange
            val positionChange = pointerInputChange.positionChange()
            block(pointerInputChange, positionChange.y)
            pointerInputChange.consume()
        }
        5 -> {
            val config = p1 as ResponseObserver.Config
            // The block is stored, not called; a one-argument suspend function type takes a
            // Continuation as its second parameter, which is why a two-argument block fits.
            config.responseHandler = block as suspend (HttpResponse) -> Unit
            Unit
        }
        else -> {
            val indexedValue = p1 as IndexedValue<*>
            // The block must return Boolean, or the cast throws.
            block(indexedValue.index, indexedValue.value) as Boolean
        }
    }
}
