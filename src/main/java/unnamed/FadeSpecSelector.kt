/*
 * Picks the Float animation spec for a fade from the transition segment. When the segment goes
 * from PreEnter to Visible it takes the enter fade's spec, and from Visible to PostExit the exit
 * fade's spec. If the fade is absent, or for any other pair, it falls back to
 * EnterExitTransitionKt.b.
 */
package unnamed

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition

// Selects fade animation specs for EnterExit transitions.
class FadeSpecSelector(private val enter: EnterTransition, private val exit: ExitTransition) : (Transition.Segment<EnterExitState>) -> FiniteAnimationSpec<Float> {
    override fun invoke(segment: Transition.Segment<EnterExitState>): FiniteAnimationSpec<Float> {
        return when {
            // Both ends must match, so a reversed segment such as Visible to PreEnter takes the
            // fallback.
            segment.isTransitioningTo(EnterExitState.PreEnter, EnterExitState.Visible) ->
                enter.data.fade?.animationSpec ?: EnterExitTransitionKt.b
            segment.isTransitioningTo(EnterExitState.Visible, EnterExitState.PostExit) ->
                exit.data.fade?.animationSpec ?: EnterExitTransitionKt.b
            else -> EnterExitTransitionKt.b
        }
    }
}
