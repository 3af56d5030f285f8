/*
 * Defers drawing a Material text field's decoration box until composition, holding every argument
 * up front and choosing between two library entry points by kind. Kind 0 treats the receiver as
 * TextFieldDefaults and calls its outlined decoration box, while every other kind casts the
 * receiver to TextFieldType and calls CommonDecorationBox. Both paths get the same values, but the
 * two signatures order them differently. Edits to either argument list must therefore follow that
 * call's own signature, not the other list.
 */
package unnamed

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.CommonDecorationBox
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextFieldType
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.VisualTransformation

/**
 * receiver is untyped because its required type depends on kind; a mismatch surfaces as
 * ClassCastException only when render runs, not at construction.
 */
class TextFieldDecorator(
    private val kind: Int,
    private val receiver: Any,
    private val value: String,
    private val innerTextField: @Composable () -> Unit,
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val visualTransformation: VisualTransformation,
    private val interactionSource: InteractionSource,
    private val isError: Boolean,
    private val label: (@Composable () -> Unit)?,
    private val placeholder: (@Composable () -> Unit)?,
    private val leadingIcon: (@Composable () -> Unit)?,
    private val trailingIcon: (@Composable () -> Unit)?,
    private val colors: TextFieldColors,
    private val contentPadding: PaddingValues,
    private val container: @Composable () -> Unit,
) {

    @Composable
    fun render() {
        when (this.kind) {
            // With kind 0 the receiver must be the TextFieldDefaults object itself.
            0 -> (this.receiver as TextFieldDefaults).OutlinedTextFieldDecorationBox(
                this.value,
                this.innerTextField,
                this.enabled,
                this.singleLine,
                this.visualTransformation,
                this.interactionSource,
                this.isError,
                this.label,
                this.placeholder,
                this.leadingIcon,
                this.trailingIcon,
                this.colors,
                this.contentPadding,
                this.container,
            )

            else -> CommonDecorationBox(
                this.receiver as TextFieldType,
                this.value,
                this.innerTextField,
                this.visualTransformation,
                this.label,
                this.placeholder,
                this.leadingIcon,
                this.trailingIcon,
                this.enabled,
                this.singleLine,
                this.isError,
                this.interactionSource,
                this.contentPadding,
                this.colors,
                this.container,
            )
        }
    }
}
