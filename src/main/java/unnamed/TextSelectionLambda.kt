/*
 * A function object that, when invoked, passes both long refs and the selection state to a static
 * helper on TextFieldSelectionState, keeping the same ref objects across calls.
 */
package unnamed

import androidx.compose.foundation.text2.input.internal.selection.TextFieldSelectionState
import kotlin.jvm.internal.Ref

class TextSelectionLambda(private val firstRef: Ref.LongRef, private val state: TextFieldSelectionState,
                          private val secondRef: Ref.LongRef) : () -> Unit {
    override fun invoke() {
        TextFieldSelectionState.c(firstRef, state, secondRef)
    }
}
