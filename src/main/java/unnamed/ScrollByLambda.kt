/*
 * Scroll block that scrolls the scope by delta and stores the distance that scrollBy reports as
 * consumed in consumed.
 */
package unnamed

import androidx.compose.foundation.gestures.ScrollScope
import kotlin.jvm.internal.Ref

class ScrollByLambda(
    val consumed: Ref.FloatRef,
    val delta: Float
) : suspend ScrollScope.() -> Unit {
    override suspend fun invoke(p1: ScrollScope) {
        consumed.element = p1.scrollBy(delta)
    }
}
