/*
 * Settles a swipeable onto an anchor each time an anchor map is emitted. It combines the current
 * offset, the release velocity and the thresholds to choose the target.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.material.computeTarget
import androidx.compose.material.getOffset
import kotlinx.coroutines.flow.FlowCollector

@OptIn(ExperimentalMaterialApi::class)
internal class SwipeableSettleCollector(
    private val state: SwipeableState<Any?>,
    private val velocity: Float
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val anchors = value as Map<Float, Any?>

        // The current value must map to one of the anchor offsets; otherwise the !! throws.
        val currentTarget = getOffset(anchors, this.state.currentValue)!!
        val anchoredOffset = this.state.offset

        val targetAnchor = computeTarget(
            anchoredOffset.value,
            currentTarget,
            anchors.keys,
            this.state.thresholds,
            this.velocity,
            this.state.velocityThreshold
        )
        val target = anchors[targetAnchor]
        // If the chosen anchor has no state, or the state change is refused, the swipeable
        // animates back to the offset of its current anchor.
        if (target != null && this.state.confirmStateChange(target)) {
            this.state.animateTo(target)
        } else {
            this.state.animateInternalToOffset(currentTarget, this.state.animationSpec)
        }
    }
}
