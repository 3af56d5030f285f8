/*
 * Animates the ripple's h value to 1.0 over 225 ms with fast-out-slow-in easing, suspending until
 * the animation finishes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.material.ripple.RippleAnimation

internal class RippleFadeInAction(private val animation: RippleAnimation) {
    suspend fun run() {
        animation.h.animateTo(1.0f, tween(durationMillis = 225, easing = FastOutSlowInEasing))
    }
}
