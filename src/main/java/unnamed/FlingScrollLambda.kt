/*
 * Performs a fling on one axis inside a scroll scope and records the velocity that the fling
 * behavior returns. The axis component of velocity is sign-flipped when reverseDirection is set,
 * passed to performFling, flipped back, and written into that axis of the packed Velocity held in
 * consumedTotal.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.`ScrollingLogic$doFlingAnimation$2$scope$1`
import androidx.compose.ui.unit.Velocity
import kotlin.jvm.internal.Ref

class FlingScrollLambda(
    val logic: ScrollingLogic,
    val consumedTotal: Ref.LongRef,
    val velocity: Velocity
) : suspend ScrollScope.() -> Unit {
    override suspend fun invoke(p1: ScrollScope) {
        val wrapper = ScrollScopeWrapper(logic, p1)
        val flingScope = `ScrollingLogic$doFlingAnimation$2$scope$1`(logic, wrapper)
        val flingBehavior = logic.flingBehavior
        val previousVelocity = Velocity(consumedTotal.element)
        val logicalVelocity = (if (logic.orientation == Orientation.Horizontal) {
            velocity.x
        } else {
            velocity.y
        }) * (if (logic.reverseDirection) -1 else 1).toFloat()
        // Example: vertical and reversed with velocity.y 500 passes -500; a returned -120 becomes
        // 120 in y, while x keeps consumedTotal's previous value.
        var performedFling = flingBehavior.performFling(flingScope, logicalVelocity)
        if (logic.reverseDirection) {
            performedFling *= -1f
        }
        consumedTotal.element = if (logic.orientation == Orientation.Horizontal) {
            previousVelocity.copy(x = performedFling).packedValue
        } else {
            previousVelocity.copy(y = performedFling).packedValue
        }
    }
}
