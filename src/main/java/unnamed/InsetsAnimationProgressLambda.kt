/*
 * Handles each step of an insets animation: a value inside the bounds adjusts the owner's current
 * insets, while a value outside them finishes the controller, stores the progress and cancels the
 * owner's animation job.
 */
package unnamed

import android.view.WindowInsetsAnimationController

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class InsetsAnimationProgressLambda(
    private val lowerBound: Int,
    private val upperBound: Int,
    private val owner: InsetsAnimationHost,
    private val progressRef: Ref.FloatRef,
    private val controller: WindowInsetsAnimationController,
    private val shown: Boolean
) : (Float, Float) -> Unit {

    override operator fun invoke(value: Float, progress: Float) {
        // Both bounds are inclusive, so with bounds 0 and 300 a value of 300 still adjusts insets
        // but 300.5 ends the animation.
        if (!(value <= upperBound && lowerBound <= value)) {
            progressRef.element = progress
            controller.finish(shown)
            // With the controller cleared, later calls stop at the null check below.
            owner.animationController = null
            owner.animationJob?.cancel(CodedCancellationException(2))
            return
        }

        val localController = owner.animationController ?: return
        val currentInsets = localController.currentInsets
        // The value is rounded first, so 120.6 is applied as 121.
        WindowInsetsHelper.applyInsets(
            localController,
            owner.insetsAdjuster.adjustInsets(currentInsets, value.roundToInt())
        )
    }
}
