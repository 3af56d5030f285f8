/*
 * Turns a Shadow into a saveable list of three items: color and offset through their companion
 * savers, and blur radius as it is.
 */
package unnamed

import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.SaversKt

// Saves a Shadow as [color, offset, blurRadius].
object ShadowSaver : (SaverScope, Shadow) -> Any? {
    override fun invoke(scope: SaverScope, shadow: Shadow): Any? {
        val colorSaver = SaversKt.getSaver(Color.Companion)
        val offsetSaver = SaversKt.getSaver(Offset.Companion)
        // A restorer must read the items in this order: index 0 as color, 1 as offset, 2 as blur
        // radius.
        return arrayListOf(
            SaversKt.save(shadow.color, colorSaver, scope),
            SaversKt.save(shadow.offset, offsetSaver, scope),
            SaversKt.save(shadow.blurRadius)
        )
    }
}
