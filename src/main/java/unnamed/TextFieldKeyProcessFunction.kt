/*
 * Wraps a text field key input as a key-event function that returns the result of its process
 * call.
 */
package unnamed

internal class TextFieldKeyProcessFunction(
    private val input: androidx.compose.foundation.text.TextFieldKeyInput,
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean = input.process(event)
}
