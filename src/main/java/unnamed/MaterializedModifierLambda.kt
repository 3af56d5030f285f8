/*
 * Builds the modifier-materializing block for a layout node. When called with a SkippableUpdater,
 * a Composer and the changed-flags integer, it materializes the modifier against that composer. It
 * then writes the result and the composer's compound key hash into the node through the
 * ComposeUiNode setters. Trace events wrap the work only while tracing is on.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import kotlin.jvm.internal.Lambda

class MaterializedModifierLambda(
    @JvmField val modifier: Modifier,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val updater = p1 as SkippableUpdater<ComposeUiNode>
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if (isTraceInProgress()) {
            traceEventStart(
                -1586257396, changed, -1,
                "androidx.compose.ui.layout.materializerOf.<anonymous> (Layout.kt:203)"
            )
        }
        val compositeKeyHash = composer.compoundKeyHash
        val contribForMaterialize = composer.materializeModifier(modifier)
        // Inside update, each set writes its value to the node only on insertion or when it
        // differs from the remembered value.
        updater.update {
            set(contribForMaterialize, ComposeUiNode.SetModifier)
            set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }
}
