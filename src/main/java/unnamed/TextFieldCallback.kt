/*
 * Dispatches text field events by type against one shared MutableState: layout results are stored
 * and forwarded, taps become character offsets from the stored layout, and new values are stored,
 * with only text changes reaching the callback.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue

class TextFieldCallback(val ref: MutableState<*>, val callback: (Any) -> Unit, val type: Int) : (Any?) -> Unit {

    /**
     * Same object, with the first two arguments in swapped order.
     */
    constructor(callback: (Any) -> Unit, ref: MutableState<*>, type: Int) : this(ref, callback, type)

    // Types 0 and 1 take a layout result, 2 and 3 a tap position, the rest a field value.
    override fun invoke(arg: Any?) {
        when (type) {
            0, 1 -> onTextLayout(arg as TextLayoutResult)
            2, 3 -> onTapOffset(arg as Offset)
            else -> onValueChange(arg as TextFieldValue)
        }
    }

    fun onTextLayout(result: TextLayoutResult) {
        @Suppress("UNCHECKED_CAST")
        (ref as MutableState<Any>).value = result
        callback.invoke(result)
    }

    fun onValueChange(value: TextFieldValue) {
        @Suppress("UNCHECKED_CAST")
        val previous = (ref as MutableState<TextFieldValue>).value
        // Selection-only changes skip the callback: moving the cursor in "abc" keeps the text
        // equal, so only the state is updated.
        if (value.text != previous.text) {
            callback.invoke(value.text)
        }
        @Suppress("UNCHECKED_CAST")
        (ref as MutableState<Any>).value = value
    }

    fun onTapOffset(offset: Offset) {
        // Type 2 goes through getOffset, type 3 reads the layout inline; both skip the callback
        // while no layout is stored.
        if (type == 2) {
            getOffset(ref, offset)?.let { callback.invoke(it) }
        } else {
            (ref.value as TextLayoutResult?)?.getOffsetForPosition(offset)?.let { callback.invoke(it) }
        }
    }
}

// Character offset at the given position in the stored layout, if there is one.
private fun getOffset(layoutState: MutableState<*>, position: Offset): Int? =
    (layoutState.value as TextLayoutResult?)?.getOffsetForPosition(position)
