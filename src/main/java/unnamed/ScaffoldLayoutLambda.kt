/*
 * Stores the arguments of one scaffold layout call and replays it with the Composer given to
 * invoke, so the layout can be composed again with the same inputs.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.ScaffoldKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt

class ScaffoldLayoutLambda(
    val flag: Boolean,
    val flags: Int,
    val topBar: Function2<*, *, *>,
    val body: Function3<*, *, *, *>,
    val snackbar: Function2<*, *, *>,
    val floatingActionButton: Function2<*, *, *>,
    val windowInsets: WindowInsets,
    val drawer: Function2<*, *, *>,
    val changedFlags: Int,
    val variant: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // Variant 0 calls the legacy layout, 1 the plain layout, and any other value the
        // measure-fix layout; all three get the same arguments and the stored changed flags with
        // their lowest bit set.
        when (variant) {
            0 -> ScaffoldKt.`_access$LegacyScaffoldLayout_i1QSOvI`(
                flag, flags, topBar, body, snackbar, floatingActionButton, windowInsets, drawer, p1,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            1 -> ScaffoldKt.`_access$ScaffoldLayout_i1QSOvI`(
                flag, flags, topBar, body, snackbar, floatingActionButton, windowInsets, drawer, p1,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
            else -> ScaffoldKt.`_access$ScaffoldLayoutWithMeasureFix_i1QSOvI`(
                flag, flags, topBar, body, snackbar, floatingActionButton, windowInsets, drawer, p1,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1))
        }
    }
}
