/*
 * Keyframe setup for a one-second float animation that holds 1 for the first half and then drops
 * to 0, which gives a blink.
 */
package unnamed

import androidx.compose.animation.core.KeyframesSpec
import kotlin.jvm.internal.Lambda

object KeyframesConfigLambda : Lambda<Unit>(1), Function1<KeyframesSpec.KeyframesSpecConfig<Float>, Unit> {
    override fun invoke(config: KeyframesSpec.KeyframesSpecConfig<Float>) {
        config.durationMillis = 1000
        with(config) {
            1.0f at 0
            // Keyframes at 499 and 500 make the change an abrupt step rather than a gradual fade.
            1.0f at 499
            0.0f at 500
            0.0f at 999
        }
    }
}
