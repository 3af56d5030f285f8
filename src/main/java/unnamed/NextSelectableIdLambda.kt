package unnamed

import androidx.compose.foundation.text.selection.SelectionRegistrar

/**
 * kind is kept but does not change what invoke returns.
 */
class NextSelectableIdLambda(
    val selectionRegistrar: SelectionRegistrar,
    val kind: Int,
) : Function0<Long> {

    // Every kind asks the registrar for the next selectable id
    override fun invoke(): Long = selectionRegistrar.nextSelectableId()
}
