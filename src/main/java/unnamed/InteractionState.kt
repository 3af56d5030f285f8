/*
 * Groups per-component state: an animated value starting at 0f plus a growing interaction list and
 * the latest interaction.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.State

class InteractionState(val enabled: Boolean, val source: State<*>) {
    var lastInteraction: Interaction? = null
    val animatable = Animatable(0f)
    val interactions = ArrayList<Interaction>()
}
