/*
 * Holds every argument of one OutlinedIconToggleButton call so Compose can run the call again
 * later; invoke replays the stored values and takes only the Composer from its caller.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.IconToggleButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

class OutlinedIconToggleLambda(
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    val modifier: Modifier,
    val enabled: Boolean,
    val shape: Shape,
    val colors: IconToggleButtonColors,
    val border: BorderStroke,
    val interactionSource: MutableInteractionSource,
    val content: Function2<*, *, *>,
    val changedFlags: Int,
    val changedFlags2: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // The stored changed flags get their lowest bit set and pass through updateChangedFlags
        // before being handed on, while changedFlags2 is passed unchanged.
        IconButtonKt.OutlinedIconToggleButton(
            checked, onCheckedChange, modifier, enabled, shape, colors, border, interactionSource,
            content, p1, RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1), changedFlags2)
    }
}
