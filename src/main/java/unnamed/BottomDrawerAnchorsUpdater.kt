/*
 * Size-change callback that rebuilds the bottom drawer's drag anchors from the measured height and
 * picks the value the drawer should settle on.
 */
package unnamed

import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.DraggableAnchors
import androidx.compose.ui.unit.IntSize

class BottomDrawerAnchorsUpdater(
	private val state: BottomDrawerState,
	private val peekHeight: Float,
	private val skipHalfExpanded: Boolean
) : (IntSize) -> Unit {
	override fun invoke(size: IntSize) {
		// The measured pixel height, the peek height and the skip flag are the only inputs to the
		// anchors.
		val bottomDrawerAnchors = BottomDrawerAnchorsBuilder(peekHeight, size.height.toFloat(), skipHalfExpanded)
		val newAnchors = DraggableAnchors(bottomDrawerAnchors)
		val newTarget = when {
			// If the anchors have not been set (or are empty),
			// we need to set them without changing the current state
			state.anchoredDraggableState.anchors.size <= 0 && newAnchors.hasAnchorFor(state.currentValue) -> state.currentValue
			state.targetValue == BottomDrawerValue.Closed -> BottomDrawerValue.Closed
			// An Open or Expanded target takes Open first, then Expanded, then Closed. For
			// example, an Expanded target becomes Open whenever the new anchors contain Open.
			state.targetValue == BottomDrawerValue.Open || state.targetValue == BottomDrawerValue.Expanded -> when {
				newAnchors.hasAnchorFor(BottomDrawerValue.Open) -> BottomDrawerValue.Open
				newAnchors.hasAnchorFor(BottomDrawerValue.Expanded) -> BottomDrawerValue.Expanded
				else -> BottomDrawerValue.Closed
			}

			else -> throw NoWhenBranchMatchedException()
		}
		// The new anchors and the chosen target are installed in one call.
		state.anchoredDraggableState.updateAnchors(newAnchors, newTarget)
	}
}
