/*
 * Holds the state of a suspended awaitHorizontalPointerSlopOrCancellation call: the fields keep
 * its block, scope, pointer id, last change and running x and y totals between suspensions, and
 * invokeSuspend calls that function again with this object.
 */
package unnamed

import androidx.compose.material3.awaitHorizontalPointerSlopOrCancellation_gDDlDlE
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

class AwaitHorizontalSlopContinuation protected constructor() : ContinuationImpl(null as Continuation<Any?>?) {
    var block: Function2<*, *, *>? = null

    var scope: AwaitPointerEventScope? = null

    var pointerId: Ref.LongRef? = null

    var change: PointerInputChange? = null

    var totalX: Float = 0f

    var totalY: Float = 0f

    var result: Any? = null

    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this label as a resume before the function is entered again.
        this.label = label or Int.MIN_VALUE
        return awaitHorizontalPointerSlopOrCancellation_gDDlDlE(null, 0L, 0, null, this)
    }
}
