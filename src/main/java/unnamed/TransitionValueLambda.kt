/*
 * Maps an enter or exit state to a float for an animated visibility transition. It reads the enter
 * transition's data before entering and the exit transition's data after exiting.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition

// Kind 0 resolves the alpha of the fade, any other kind the factor of the scale.
internal class TransitionValueLambda(
    private val enter: EnterTransition,
    private val exit: ExitTransition,
    private val kind: Int
) : Function1<EnterExitState, Float> {
    override fun invoke(state: EnterExitState): Float {
        // Visible always yields 1. So does any phase whose transition lacks the relevant fade or
        // scale.
        val default = 1.0f
        when (this.kind) {
            0 -> {
                val alpha = when (state) {
                    EnterExitState.Visible -> default
                    // For example, an enter fade with alpha 0 makes PreEnter return 0, so the
                    // content starts fully transparent and animates toward the Visible value of 1.
                    EnterExitState.PreEnter -> {
                        val fade = this.enter.data.fade
                        if (fade != null) fade.alpha else default
                    }
                    EnterExitState.PostExit -> {
                        val fade = this.exit.data.fade
                        if (fade != null) fade.alpha else default
                    }
                }
                return alpha
            }
            else -> {
                val factor = when (state) {
                    EnterExitState.Visible -> default
                    // Scale works the same way: an enter scale of 0.8 gives 0.8 before entering
                    // and 1 once visible.
                    EnterExitState.PreEnter -> {
                        val scale = this.enter.data.scale
                        if (scale != null) scale.scale else default
                    }
                    EnterExitState.PostExit -> {
                        val scale = this.exit.data.scale
                        if (scale != null) scale.scale else default
                    }
                }
                return factor
            }
        }
    }
}
