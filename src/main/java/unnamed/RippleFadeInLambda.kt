package unnamed

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.material.ripple.RippleAnimation

// Animates the ripple's animatable to 1 with a 75 ms linear tween.
final class RippleFadeInLambda(
    val rippleAnimation: RippleAnimation,
) {
    suspend fun invoke() {
        // Tween of 75 ms, no delay, linear easing up to 1.0.
        rippleAnimation.g.animateTo(1.0f, tween(75, 0, LinearEasing))
    }

}
