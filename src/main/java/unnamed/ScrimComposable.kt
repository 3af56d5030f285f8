/*
 * Stores the arguments of one scrim call so that invoke can run it again with a given Composer;
 * every nonzero kind takes the material3 path.
 */
package unnamed

import androidx.compose.material.DrawerKt
import androidx.compose.material3.NavigationDrawerKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt

class ScrimComposable(
    val enabled: Boolean,
    val onDismiss: Function0<*>,
    val onTap: Function0<*>,
    val color: Long,
    val changed: Int,
    val kind: Int,
) : Function2<Composer, Int, Unit> {
    // Recomposes the scrim of the material drawer (kind 0) or of the material3 navigation drawer.
    override fun invoke(composer: Composer, flags: Int) {
        // Both paths pass the same stored arguments and set the lowest bit of changed before
        // passing it through updateChangedFlags.
        when (kind) {
            0 -> DrawerKt.`_access$Scrim_Bx497Mc`(enabled, onDismiss, onTap, color, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed or 1))
            else -> NavigationDrawerKt.`_access$Scrim_Bx497Mc`(enabled, onDismiss, onTap, color, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed or 1))
        }
    }
}
