/*
 * Routes a suspending gesture callback to one of three targets chosen by type, casting the target
 * and the position argument to match; the scope argument is not read, and a type paired with the
 * wrong target throws ClassCastException at the cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.material3.ClockDialNode
import androidx.compose.material3.SliderState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity

import kotlinx.coroutines.launch

// type 0 handles a velocity for a VelocityGestureNode, 1 a press on a ClockDialNode, any other a press on a SliderState
internal class PressGestureLambda(private val type: Int, private val target: Any) : suspend (Any, Any) -> Unit {
    override suspend fun invoke(scope: Any, position: Any) {
        when (type) {
            0 -> {
                val velocity = position as Velocity
                val node = target as VelocityGestureNode
                // The fling runs in a coroutine launched on the node's own scope, so invoke
                // returns without waiting for it to finish.
                node.scopeNode.coroutineScope.launch { node.fling(velocity) }
            }
            1 -> with(this.target as ClockDialNode) {
                val offset = position as Offset
                w = offset.x
                x = offset.y
            }
            else -> {
                val state = target as SliderState
                // The press offset is handed to the slider state unchanged.
                state.onPress(position as Offset)
            }
        }
    }
}
