/*
 * On each emitted anchor map, animates the swipeable state to the offset mapped to targetValue.
 * Then, even if that fails or is cancelled, it sets currentValue to the state of an anchor lying
 * within 0.5 of the offset where it stopped.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.SwipeableKt
import androidx.compose.material.SwipeableState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.abs

// Flow collector used inside Swipeable implementation that drives anchor transitions.
class SwipeableAnchorCollector(private val targetValue: Any?, private val swipeableState: SwipeableState<Any?>, private val animationSpec: AnimationSpec<Float>) : FlowCollector<Map<Float, Any?>> {
    override suspend fun emit(value: Map<Float, Any?>) {
        val map: Map<Float, Any?> = value
        try {
            // If targetValue has no anchor this throws, but the finally block still runs.
            val offset = SwipeableKt.getOffset(map, targetValue)
                ?: throw IllegalArgumentException("The target value must have an associated anchor.")
            swipeableState.animateInternalToOffset(offset, animationSpec)
        } finally {
            val currentOffset = swipeableState.offset.value
            val willHideByAction: Map<Float, Any?> = map
            val anchorsWithinTolerance = LinkedHashMap<Float, Any?>()
            for ((anchor, state) in willHideByAction) {
                // Stopping at 99.7 with anchors 0 and 100 picks the state of 100, while stopping
                // at 50 matches none.
                if (abs(anchor - currentOffset) < 0.5f) {
                    anchorsWithinTolerance[anchor] = state
                }
            }
            // When several anchors match, the first in the map's iteration order wins; when none
            // match, the current value is kept.
            val newState = anchorsWithinTolerance.values.firstOrNull() ?: swipeableState.currentValue
            swipeableState.currentValue = newState
        }
    }
}
