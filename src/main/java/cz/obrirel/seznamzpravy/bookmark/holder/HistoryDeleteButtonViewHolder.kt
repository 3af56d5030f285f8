/*
 * A list row showing the history delete button. It takes the history viewmodel from the item's
 * weak reference and attaches a BackNavigationListener to the button.
 */
package cz.obrirel.seznamzpravy.bookmark.holder

import android.view.View
import android.view.ViewGroup
import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.bookmark.HistoryTimelineViewmodel
import cz.obrirel.seznamzpravy.bookmark.model.HistoryDelete
import unnamed.BackNavigationListener

class HistoryDeleteButtonViewHolder(view : View) : FontScalableViewHolder<HistoryDelete>(view) {

    /**
     * Nullable, so a layout without this view just gets no click handling.
     */
    private val button: ViewGroup? =
        itemView.findViewById(R.id.button)

    override fun bind(item: HistoryDelete) {
        // If the viewmodel has been collected or is not a HistoryTimelineViewmodel, the button
        // keeps its previous listener, if it had one.
        val vm = item.vmRef.get() as? HistoryTimelineViewmodel ?: return

        button?.setOnClickListener(BackNavigationListener(vm, 18))
    }

    override fun getLayout(): Int {
        return cz.obrirel.seznamzpravy.R.layout.button_history_delete
    }
}
