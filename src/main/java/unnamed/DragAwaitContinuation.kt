/*
 * Resumes a suspended horizontal drag wait: keeps the value it was resumed with, flags itself as
 * resuming, and calls awaitHorizontalDragOrCancellation again with itself as continuation,
 * returning that call's result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.foundation.gestures.awaitHorizontalDragOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerId

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class DragAwaitContinuation protected constructor() : ContinuationImpl(null) {
    var scope: AwaitPointerEventScope? = null
    var distance: Ref.LongRef? = null
    var result: Any? = null
    var flags = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit tells the resumed call to continue from its saved state.
        this.flags = flags or Int.MIN_VALUE
        // The extension is cast to a plain three-argument function so this object can go in as the
        // continuation.
        @Suppress("UNCHECKED_CAST")
        val awaitDrag = AwaitPointerEventScope::awaitHorizontalDragOrCancellation
            as (AwaitPointerEventScope?, PointerId, Continuation<Any?>) -> Any?
        return awaitDrag(null, PointerId(0L), this)
    }
}
