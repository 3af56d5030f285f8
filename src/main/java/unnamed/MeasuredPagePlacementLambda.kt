/*
 * Placement step that places each measured page in list order, then attaches an invalidator built
 * from the shared state to the current observable scope.
 */
package unnamed

import androidx.compose.foundation.lazy.layout.ObservableScopeInvalidator
import androidx.compose.foundation.pager.MeasuredPage
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Lambda

class MeasuredPagePlacementLambda(
    private val pages: List<MeasuredPage>,
    private val invalidator: MutableState<Unit>
) : Lambda<Unit>(1), Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        val pages = pages
        val size = pages.size
        for (i in 0 until size) {
            pages[i].place(scope)
        }
        // Reading the state inside this placement scope means a later write to it makes this
        // placement run again.
        ObservableScopeInvalidator(invalidator).attachToScope()
    }
}
