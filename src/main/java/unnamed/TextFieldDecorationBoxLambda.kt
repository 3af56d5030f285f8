/*
 * Composable wrapper that forwards every argument unchanged to
 * TextFieldDefaults.TextFieldDecorationBox. That call lays out the label, placeholder, icons,
 * prefix and container around the inner text field.
 */
package unnamed

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.VisualTransformation

@Composable
fun TextFieldDecorationBoxLambda(
    defaults: TextFieldDefaults,
    value: String,
    innerTextField: @Composable () -> Unit,
    enabled: Boolean,
    singleLine: Boolean,
    visualTransformation: VisualTransformation,
    interactionSource: InteractionSource,
    isError: Boolean,
    placeholder: (@Composable () -> Unit)?,
    label: (@Composable () -> Unit)?,
    leadingIcon: (@Composable () -> Unit)?,
    trailingIcon: (@Composable () -> Unit)?,
    prefix: (@Composable () -> Unit)?,
    shape: Shape,
    colors: TextFieldColors,
    contentPadding: PaddingValues,
    container: @Composable () -> Unit
) {
    // Arguments are passed by position, so their order must match the decoration box's parameter
    // list exactly. Swapping two arguments of the same type, such as enabled and singleLine or
    // placeholder and label, would still compile but would change what is shown.
    defaults.TextFieldDecorationBox(
        value,
        innerTextField,
        enabled,
        singleLine,
        visualTransformation,
        interactionSource,
        isError,
        placeholder,
        label,
        leadingIcon,
        trailingIcon,
        prefix,
        shape,
        colors,
        contentPadding,
        container
    )
}
