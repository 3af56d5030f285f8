/*
 * Carries the state of a suspended detectSelectionHandleDragGestures call on a
 * TextFieldSelectionState, with slots for a Handle and two Ref.LongRef boxes. Resuming records the
 * result, sets the sign bit of suspendFlags and calls the method again with null, false and this
 * object.
 */
package unnamed

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text2.input.internal.selection.TextFieldSelectionState
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/** Continuation state for the suspending detectSelectionHandleDragGestures call. */
class TextFieldSelectionDragContinuation(
    val state: TextFieldSelectionState,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var selectionState: TextFieldSelectionState? = null
    var handle: Handle? = null
    var dragStart: Ref.LongRef? = null
    var dragEnd: Ref.LongRef? = null
    var result: Any? = null
    var suspendFlags: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.suspendFlags = this.suspendFlags or Int.MIN_VALUE
        return state.detectSelectionHandleDragGestures(null, false, this as Continuation<in Nothing>)
    }
}
