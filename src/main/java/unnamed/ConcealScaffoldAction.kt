/*
 * Hides the backdrop's back layer by suspending until the scaffold's conceal animation finishes.
 */
package unnamed

import androidx.compose.material.BackdropScaffoldState
import androidx.compose.material.ExperimentalMaterialApi

@OptIn(ExperimentalMaterialApi::class)
internal class ConcealScaffoldAction(private val state: BackdropScaffoldState) {
    suspend fun run() {
        state.conceal()
    }
}
