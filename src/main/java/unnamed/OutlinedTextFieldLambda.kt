/*
 * Holds every argument of an outlined text field's decoration box and replays them when invoked,
 * so the decoration can be passed around as a single composable call. Values are captured once at
 * construction, so a changed value needs a new instance.
 */
package unnamed

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.VisualTransformation

class OutlinedTextFieldLambda(
    private val defaults: TextFieldDefaults,
    private val value: String,
    private val innerTextField: @Composable () -> Unit,
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val visualTransformation: VisualTransformation,
    private val interactionSource: InteractionSource,
    private val isError: Boolean,
    private val label: @Composable (() -> Unit)?,
    private val placeholder: @Composable (() -> Unit)?,
    private val leadingIcon: (@Composable (() -> Unit))?,
    private val trailingIcon: (@Composable (() -> Unit))?,
    private val prefix: (@Composable (() -> Unit))?,
    private val colors: TextFieldColors,
    private val contentPadding: PaddingValues,
    private val container: @Composable (() -> Unit)
) {
    @Composable
    operator fun invoke() {
        // Arguments are passed by position, so their order here must match the decoration box's
        // parameter order. The nullable slots (label, placeholder, icons and prefix) are passed on
        // as they are, null included.
        defaults.OutlinedTextFieldDecorationBox(
            value,
            innerTextField,
            enabled,
            singleLine,
            visualTransformation,
            interactionSource,
            isError,
            label,
            placeholder,
            leadingIcon,
            trailingIcon,
            prefix,
            colors,
            contentPadding,
            container
        )
    }
}
