package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints

/**
 * Layout modifier node that measures its content with the incoming constraints,
 * takes over the content's size and places it with the help of [block].
 */
class PlacingModifierNode(
    var block: Placeable.PlacementScope.() -> Unit,
    var enabled: Boolean,
) : Modifier.Node(),
    LayoutModifierNode {
    /**
     * The node reports exactly the content's measured size, so the block can only move or add
     * placements within that box.
     */
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // Measuring with unchanged constraints keeps the content inside whatever bounds the parent
        // allows.
        val placeable = measurable.measure(constraints)
        return layout(
            placeable.width,
            placeable.height,
            placementBlock = {
                // Places the content at the origin, then runs the block while the node is enabled.
                placeable.place(0, 0)
                if (enabled) {
                    // Enabled is read at placement time, so toggling it needs only a relayout
                    // rather than a new measurement.
                    block()
                }
            },
        )
    }
}
