/*
 * Adapts the view model's playlist data to a RecyclerView and keeps the multi-selection state as
 * positions in a SparseBooleanArray. Each selection change (toggleSelection, selectAll,
 * clearSelections) first refreshes the views and then republishes the selected models to the view
 * model's selectedItems, which the action mode reads for its remove and download actions. View
 * types and holders come from MediaPlaylistViewHolderFactory. Drags and swipes are handled by an
 * ItemTouchHelper that has no effect until attachTouchHelper is called with a RecyclerView.
 */
package cz.obrirel.seznamzpravy.media.playlist.holder

import android.util.SparseBooleanArray
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.seznamzpravy.media.model.PlaylistPayload
import cz.obrirel.seznamzpravy.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.seznamzpravy.media.recycler.PlaylistItemTouchHelper
import java.lang.ref.WeakReference

class MediaPlaylistAdapter(vm: MediaPlaylistViewmodel) :
    RecyclerView.Adapter<PlaylistItemViewHolder<IBaseMediaModel>>() {

    private val vm = WeakReference(vm)
    private val factory = MediaPlaylistViewHolderFactory(vm)
    private val itemTouchHelperCallback: PlaylistItemTouchHelper = PlaylistItemTouchHelper(
        dragDirs = ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        swipeDirs = ItemTouchHelper.LEFT
    )
    private var itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
    /**
     * Keys are adapter positions, not models, so a selection stays with the position rather than
     * the item if items are moved or removed.
     */
    val selectedPositions: SparseBooleanArray = SparseBooleanArray()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PlaylistItemViewHolder<IBaseMediaModel> {
        return factory.createViewHolderByType(parent, viewType)
    }

    override fun onBindViewHolder(
        holder: PlaylistItemViewHolder<IBaseMediaModel>,
        position: Int,
    ) {
        vm.get()?.getData()?.get(position)?.let { item ->
            holder.bind(item, vm.get())
            // Restoring the selection state on every full bind keeps recycled views from showing a
            // stale highlight.
            holder.toggleSelected(selectedPositions.get(position, false))
        }
    }

    override fun onBindViewHolder(
        holder: PlaylistItemViewHolder<IBaseMediaModel>,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Only the first PlaylistPayload is used; with none, the base call falls back to a full
        // bind.
        payloads.filterIsInstance<PlaylistPayload>().firstOrNull()?.let { payload ->
            when (payload.type) {
                PlaylistPayload.PlaylistPayloadType.PLAYLIST_MULTI_SELECT_ON -> holder.toggleMultiSelection(
                    true
                )

                PlaylistPayload.PlaylistPayloadType.PLAYLIST_MULTI_SELECT_OFF -> holder.toggleMultiSelection(
                    false
                )

                // Marks the holder as playing only if the payload carries an Int position equal to
                // this one, then refreshes its selection state from selectedPositions.
                PlaylistPayload.PlaylistPayloadType.PLAYLIST_SELECTED_POSITION -> {
                    if (payload.payload is Int) {
                        holder.setPlaying(position == payload.payload)
                    }
                    holder.toggleSelected(selectedPositions.get(position, false))
                }

                else -> super.onBindViewHolder(holder, position, payloads)
            }
        } ?: super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * SparseBooleanArray keeps keys in ascending order, so results follow playlist order: with
     * positions 3 and 0 selected, the list is data[0], data[3].
     */
    private fun getSelectedItems(): MutableList<IBaseMediaModel> {
        val result = mutableListOf<IBaseMediaModel>()
        vm.get()?.getData()?.let { data ->
            for (i in 0 until selectedPositions.size()) {
                if (selectedPositions.valueAt(i)) {
                    result.add(data[selectedPositions.keyAt(i)])
                }
            }
        }
        return result
    }

    fun attachTouchHelper(recyclerView: RecyclerView?) {
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    fun clearSelections() {
        selectedPositions.clear()
        // A full refresh is used because any number of positions may have lost their selection.
        notifyDataSetChanged()
        vm.get()?.selectedItems?.value = getSelectedItems()
    }

    override fun getItemCount(): Int {
        return vm.get()?.getData()?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return factory.getItemViewtype(vm.get()?.getData()?.getOrNull(position), position)
    }

    fun moveItem(from: Int, to: Int) {
        vm.get()?.changeItemPosition(from, to)
        // The view model's data is reordered before the notification so that rebinding after the
        // move reads the new order.
        notifyItemMoved(from, to)
    }

    fun selectAll() {
        // Marks positions 0 until itemCount, so with 4 items positions 0 to 3 are put as true.
        repeat(itemCount) { i ->
            selectedPositions.put(i, true)
        }
        notifyDataSetChanged()
        vm.get()?.selectedItems?.value = getSelectedItems()
    }

    fun startDrag(holder: PlaylistItemViewHolder<*>) {
        itemTouchHelper.startDrag(holder)
    }

    fun toggleSelection(pos: Int) {
        // A deselected position is deleted rather than stored as false, so
        // selectedPositions.size() counts only selected positions, which the click listener relies
        // on to decide whether a tap selects or plays.
        if (selectedPositions.get(pos, false)) selectedPositions.delete(pos)
        else selectedPositions.put(pos, true)

        notifyItemChanged(pos, PlaylistPayload(PlaylistPayload.PlaylistPayloadType.PLAYLIST_SELECTED_POSITION))
        vm.get()?.selectedItems?.value = getSelectedItems()
    }
}
