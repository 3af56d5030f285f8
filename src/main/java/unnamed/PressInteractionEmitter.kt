package unnamed

import androidx.compose.foundation.AbstractClickableNode.InteractionData
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.tapIndicationDelay
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.delay

/**
 * Emits a press interaction with optional delay based on the current interaction state.
 *
 * This function first checks if a delay should be introduced by evaluating the [shouldDelay] lambda.
 * If the delay condition is satisfied (returns true), the function introduces a delay period
 * equal to [tapIndicationDelay] before emitting the press interaction.
 *
 * After any required delay, the function creates a [PressInteraction.Press] object at the
 * specified [pressPosition], emits it through the provided [interactionSource], and stores
 * it in the [interactionData] for later reference.
 *
 * This function is suspendable to accommodate the potential delay operation and should be
 * called from a coroutine context.
 *
 * @param shouldDelay A lambda function that returns a boolean indicating whether a delay should be applied.
 * @param pressPosition The position of the press interaction.
 * @param interactionSource The [MutableInteractionSource] used to emit the press interaction.
 * @param interactionData The [InteractionData] instance used to store the press interaction for later reference.
 *
 * @see PressInteraction.Press
 * @see tapIndicationDelay
 */
internal suspend fun emitPress(shouldDelay: () -> Boolean, pressPosition: Offset, interactionSource: MutableInteractionSource, interactionData: InteractionData) {
    if (shouldDelay()) {
        delay(tapIndicationDelay)
    }
    val press = PressInteraction.Press(pressPosition)
    interactionSource.emit(press)
    interactionData.pressInteraction = press
}
