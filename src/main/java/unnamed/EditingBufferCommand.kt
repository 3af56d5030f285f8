/*
 * Packs one editing-buffer operation and its two integer arguments into a function object that can
 * be run later on an EditingBuffer.
 */
package unnamed

import androidx.compose.foundation.text2.input.internal.EditingBuffer
import androidx.compose.foundation.text2.input.internal.deleteSurroundingText
import androidx.compose.foundation.text2.input.internal.deleteSurroundingTextInCodePoints
import androidx.compose.foundation.text2.input.internal.setComposingRegion

class EditingBufferCommand(
    val arg1: Int,
    val arg2: Int,
    val which: Int,
) : Function1<EditingBuffer, Unit> {
    // Applies the edit picked by which to the buffer, passing arg1 and arg2.
    override fun invoke(buffer: EditingBuffer) {
        // Any which other than 0, 1 or 2 falls to the last branch, so for example 3 and -1 both
        // call setSelection(arg1, arg2).
        when (which) {
            0 -> buffer.deleteSurroundingText(arg1, arg2)
            1 -> buffer.deleteSurroundingTextInCodePoints(arg1, arg2)
            2 -> buffer.setComposingRegion(arg1, arg2)
            else -> buffer.setSelection(arg1, arg2)
        }
    }
}
