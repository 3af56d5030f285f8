/*
 * Emits a release for the given press on the owner's interaction source, which ends that press
 * interaction.
 */
package unnamed

import androidx.compose.foundation.interaction.PressInteraction

class PressReleaser(
    private val owner: InteractionOwner,
    private val pressInteraction: PressInteraction.Press
) {
    suspend operator fun invoke() {
        owner.interactionSource.emit(PressInteraction.Release(pressInteraction))
    }
}
