/*
 * Backs an interaction source with a shared flow that keeps no replay, so only collectors active
 * at emission time receive each interaction.
 */
package unnamed

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class SharedInteractionSource : MutableInteractionSource {
    /**
     * Once sixteen interactions are buffered for slow collectors, the oldest is dropped, so emit
     * never suspends and tryEmit returns true.
     */
    private val sharedFlow = MutableSharedFlow<Interaction>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override val interactions: Flow<Interaction>
        get() = sharedFlow

    override suspend fun emit(interaction: Interaction) {
        sharedFlow.emit(interaction)
    }

    override fun tryEmit(interaction: Interaction): Boolean {
        return sharedFlow.tryEmit(interaction)
    }
}
