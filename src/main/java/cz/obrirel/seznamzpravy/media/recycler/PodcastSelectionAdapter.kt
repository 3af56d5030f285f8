/*
 * Base adapter that keeps selected rows in a SparseBooleanArray keyed by adapter position. After
 * every change it maps those positions onto PodcastEpisodeModel entries in the view model's data
 * and publishes the result to selection. The view model is held weakly, so if it is gone the
 * updates are skipped. Selection changes rebind rows through a payload instead of a full bind.
 */
package cz.obrirel.seznamzpravy.media.recycler

import android.util.SparseBooleanArray
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.media.controls.MediaControllingAdapter
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.seznamzpravy.media.podcast.unfinished.IItemSelectListener
import cz.obrirel.seznamzpravy.media.recycler.holder.PodcastSelectableViewHolder
import java.lang.ref.WeakReference

abstract class PodcastSelectionAdapter<T: IPodcastSelectionPagingViewModel>(): MediaControllingAdapter<RecyclerView.ViewHolder>() {
    var selectedItems = SparseBooleanArray()
    abstract val vm: WeakReference<T>

    open fun selectedEpisodes():MutableList<PodcastEpisodeModel>{
        // Selected positions index straight into the data list, so keys must line up with data
        // indices. Rows that are not episodes are skipped, and an empty list is returned when the
        // view model or its data is missing.
        val selection = ArrayList<PodcastEpisodeModel>(selectedItems.size())
        vm.get()?.data?.value?.let {
            val list = it.map { m -> m.content }
            for (i in 0 until selectedItems.size()) {
                (list[selectedItems.keyAt(i)] as? PodcastEpisodeModel)?.let { ep ->
                    selection.add(ep)
                }
            }
            return selection
        }
        return mutableListOf()
    }

    open fun clearSelections() {
        if (selectedItems.size() == 0) return
        selectedItems.clear()
        // Rows are refreshed starting at position 1, after the select-all button.
        notifyItemRangeChanged(1, itemCount)
        vm.get()?.selection?.value = selectedEpisodes()
    }

    open fun isAllSelected(): Boolean {
        // True only when the published selection is exactly as large as the number of episode
        // rows. It is false when either value is missing.
        vm.get()?.selection?.value?.size?.let { count ->
            vm.get()?.data?.value?.let {
                return it.map { m -> m.content }.filterIsInstance<PodcastEpisodeModel>().size == count
            }
        }
        return false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is inspected. A PAYLOAD_SELECTION payload just toggles the
        // holder's selected look, while any other payload or none falls back to the normal bind.
        when (payloads.firstOrNull()) {
            is PayloadModel -> {
                when ((payloads.firstOrNull() as PayloadModel).type) {
                    PAYLOAD_SELECTION -> (holder as PodcastSelectableViewHolder).toggleSelected(
                        selectedItems.get(position,false)
                    )
                    else -> {}
                }
            }
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    //na pozici 0 je tlacitko "vybrat vse"
    open fun selectAll() {
        // Marks positions 1 through itemCount - 1, skipping the button at position 0.
        for (i in SELECT_ALL_BUTTON_POSITION+1 until itemCount) {
            selectedItems.put(i, true)
        }
        notifyItemRangeChanged(1, itemCount)
        vm.get()?.selection?.value = selectedEpisodes()
    }

    fun toggleSelection(pos: Int) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos)
        } else selectedItems.put(pos, true)
        notifyItemChanged(pos,PayloadModel(PAYLOAD_SELECTION))
        vm.get()?.selection?.value = selectedEpisodes()
    }

    val selectListener = object : IItemSelectListener {
        // A plain tap toggles a row only once some selection exists. Example: with nothing
        // selected a tap does nothing, but after one long select, taps toggle other rows.
        override fun onClick(index: Int) {
            if (selectedItems.size() > 0) {
                toggleSelection(index)
            }
        }

        override fun onSelected(index: Int) {
            toggleSelection(index)
        }
    }
    companion object {
        const val PAYLOAD_SELECTION = 10001
        const val SELECT_ALL_BUTTON_POSITION = 0
    }
}
