package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The onboarding bottom picture's effect: runs the picture's progress from where it is to 1 once
 * (a restored progress of 1 stays still). [completion] is the compiled lambda's continuation slot.
 */
internal class AnimationProgressEffect(
    private val progress: Animatable<Float, AnimationVector1D>,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // animateTo starts from the current value, so a restored 1 stays still. Otherwise it
        // suspends for the 1500 ms tween.
        progress.animateTo(1f, tween(durationMillis = 1500))
    }
}
