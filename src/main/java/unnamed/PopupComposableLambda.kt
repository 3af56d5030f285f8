/*
 * Stores the arguments of one of three composable calls, two tooltip variants and one time-picker
 * function, and replays the chosen call when invoked with a Composer. The private constructor
 * keeps shared untyped slots, the two public constructors fill them, and invoke casts them back
 * according to variant.
 */
package unnamed

import androidx.compose.foundation.BasicTooltipState
import androidx.compose.foundation.BasicTooltip_androidKt
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TimePickerKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.PopupPositionProvider
import kotlinx.coroutines.CoroutineScope

class PopupComposableLambda private constructor(
    val variant: Int,
    val provider: Any,
    val state: Any,
    val scope: Any,
    val enabled: Boolean,
    val content: Function<*>,
    val changedFlags: Int,
) : (Composer, Int) -> Unit {

    /**
     * Callers of this constructor pass variant 0 or 1; any other value sends invoke to the
     * time-picker branch, whose casts expect a Shape, a Function0 and TimePickerColors in these
     * slots.
     */
    constructor(
        provider: PopupPositionProvider,
        state: Any,
        scope: CoroutineScope,
        enabled: Boolean,
        content: Function2<*, *, *>,
        changedFlags: Int,
        variant: Int,
    ) : this(variant, provider, state, scope, enabled, content, changedFlags)

    // Time picker variant: the shape, click handler and colors take the places of provider, state and scope
    constructor(
        enabled: Boolean,
        shape: Shape,
        onClick: Function0<*>,
        colors: TimePickerColors,
        content: Function3<*, *, *, *>,
        changedFlags: Int,
    ) : this(2, shape, onClick, colors, enabled, content, changedFlags)

    override fun invoke(p1: Composer, p2: Int) {
        // Variant 0 calls the foundation BasicTooltip_androidKt, variant 1 the material3 one, and
        // every other variant TimePickerKt; all three receive the stored changed flags with their
        // lowest bit set.
        if (variant == 0) {
            BasicTooltip_androidKt.a(provider as PopupPositionProvider, state as BasicTooltipState, scope as CoroutineScope, enabled, content as Function2<*, *, *>, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
        } else if (variant == 1) {
            androidx.compose.material3.BasicTooltip_androidKt.a(provider as PopupPositionProvider, state as androidx.compose.material3.BasicTooltipState, scope as CoroutineScope, enabled, content as Function2<*, *, *>, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
        } else {
            TimePickerKt.g(enabled, provider as Shape, state as Function0<*>, scope as TimePickerColors, content as Function3<*, *, *, *>, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
        }
    }
}
