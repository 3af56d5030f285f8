/*
 * Runs a fling-style decay animation from a start value at a given velocity. Each animated value
 * is passed to an InsetsAnimationProgressLambda, built from the offset bounds, callback, tracked
 * offset and insets controller.
 */
package unnamed

import android.view.WindowInsetsAnimationController

import androidx.compose.animation.core.FloatDecayAnimationSpec
import androidx.compose.animation.core.animateDecay

import kotlin.jvm.internal.Ref

class WindowInsetsFlingAnimation(
    private val startValue: Int,
    private val velocity: Float,
    private val decaySpec: FloatDecayAnimationSpec,
    private val minOffset: Int,
    private val maxOffset: Int,
    private val callback: InsetsFlingCallback,
    private val trackedOffset: Ref.FloatRef,
    private val controller: WindowInsetsAnimationController,
    private val shouldAnimate: Boolean
) {
    
    suspend fun run() {
        // One lambda is built per run and then receives the value and velocity of every frame.
        val onValueChanged = InsetsAnimationProgressLambda(
            minOffset = minOffset,
            maxOffset = maxOffset,
            callback = callback,
            trackedOffset = trackedOffset,
            controller = controller,
            shouldAnimate = shouldAnimate
        )
        
        // Suspends until the decay settles or the coroutine is cancelled; the Int start becomes a
        // Float, for example 120 becomes 120f.
        animateDecay(startValue.toFloat(), velocity, decaySpec, onValueChanged)
    }
}
