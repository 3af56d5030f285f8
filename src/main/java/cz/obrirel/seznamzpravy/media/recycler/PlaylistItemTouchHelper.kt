/*
 * Swipe and drag handling for playlist rows, acting only on PlaylistItemViewHolder and ignoring
 * every other holder. A swipe moves only the row's foreground layout, while a drag moves the whole
 * item view. Reordering goes through MediaPlaylistAdapter.moveItem. onSelectedChanged marks a
 * row's selectable layout as selected and remembers that holder, and clearView later unselects it.
 * Long-press dragging is off, so a drag has to be started explicitly on the ItemTouchHelper.
 */
package cz.obrirel.seznamzpravy.media.recycler

import android.graphics.Canvas
import android.view.View
import android.view.animation.Interpolator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.playlist.holder.MediaPlaylistAdapter
import cz.obrirel.seznamzpravy.media.playlist.holder.PlaylistItemViewHolder
import kotlin.math.abs
import kotlin.math.sign

class PlaylistItemTouchHelper(dragDirs: Int, swipeDirs: Int): ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
    private var lastSelectedHolder: RecyclerView.ViewHolder? = null

    /**
     * -1 means the dimension has not been read yet; it is loaded once, on the first auto-scroll,
     * and then reused.
     */
    private var cachedMaxScrollSpeed = -1
    // ease-in quint
    private val dragScrollInterpolator = Interpolator { t -> t * t * t * t * t }
    // ease-out quint
    private val dragViewScrollCapInterpolator = Interpolator { t ->
        val shifted = t - 1f
        shifted * shifted * shifted * shifted * shifted + 1f
    }

    private fun getMaxDragScroll(recyclerView: RecyclerView): Int {
        if (cachedMaxScrollSpeed == -1) {
            cachedMaxScrollSpeed = recyclerView.resources.getDimensionPixelSize(
                R.dimen.item_touch_helper_max_drag_scroll_per_frame
            )
        }
        return cachedMaxScrollSpeed
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // The selected flag is cleared only for the holder that onSelectedChanged recorded, and
        // the reference is not reset afterwards.
        if (viewHolder !is PlaylistItemViewHolder<*>) return

        val view = viewHolder.itemView
        val foregroundView = viewHolder.itemView.findViewById<View?>(R.id.foreground_layout) ?: return
        if (lastSelectedHolder == viewHolder){
            viewHolder.selectableLayout?.isSelected = false
        }

        getDefaultUIUtil().clearView(view)
        getDefaultUIUtil().clearView(foregroundView)
    }

    override fun interpolateOutOfBoundsScroll(
        recyclerView: RecyclerView,
        viewSize: Int,
        viewSizeOutOfBounds: Int,
        totalSize: Int,
        msSinceStartScroll: Long
    ): Int {
        // The per-frame scroll grows with how far the dragged view overshoots and with how long
        // the scroll has run. Example: viewSize 100, overshoot 50 and maxScroll 20. The ease-out
        // curve gives 0.96875, so the speed cap is 19. At 300 ms the time ratio is 0.5, which
        // eases in to 0.03125, and 19 × 0.03125 truncates to 0. From 600 ms on, the full 19
        // applies.
        val maxScroll = getMaxDragScroll(recyclerView)
        val absOutOfBounds = abs(viewSizeOutOfBounds)
        val direction = sign(viewSizeOutOfBounds.toFloat()).toInt()

        // The overshoot is capped at one view size, so the cap never exceeds maxScroll.
        val interpolation = dragViewScrollCapInterpolator.getInterpolation(
            1f.coerceAtMost(absOutOfBounds * 1f / viewSize)
        )
        val outOfBoundsRatio = (direction * maxScroll * (interpolation)).toInt()

        val timeRatio = if (msSinceStartScroll > 600) 1f else msSinceStartScroll / 600f
        var value = (outOfBoundsRatio * dragScrollInterpolator.getInterpolation(timeRatio)).toInt()

        // A result that truncated to zero is replaced by one pixel toward the overshoot side, so
        // early frames still scroll.
        if (value == 0) {
            value = if (viewSizeOutOfBounds > 0) 1 else -1
        }

        return value
    }

    /**
     * Because long-press dragging is disabled, drags must be started by calling startDrag on the
     * ItemTouchHelper.
     */
    override fun isLongPressDragEnabled() = false

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (viewHolder !is PlaylistItemViewHolder<*>) return
        // During a drag the whole row moves. For a swipe only the foreground layout moves, and a
        // row without one is not drawn here.
        val foregroundView = if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView
        } else {
            viewHolder.itemView.findViewById<View?>(R.id.foreground_layout) ?: return
        }
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onChildDrawOver(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (viewHolder !is PlaylistItemViewHolder<*>) return
        val foregroundView = if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView
        } else {
            viewHolder.itemView.findViewById<View?>(R.id.foreground_layout) ?: return
        }
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returns true only when both holders are playlist rows and the adapter is a
        // MediaPlaylistAdapter. The move uses absolute adapter positions.
        if (viewHolder !is PlaylistItemViewHolder<*>) return false
        if (target !is PlaylistItemViewHolder<*>) return false

        (recyclerView.adapter as? MediaPlaylistAdapter)?.let {
            it.moveItem(viewHolder.absoluteAdapterPosition, target.absoluteAdapterPosition)
            return true
        }
        return false
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // On return to idle the holder is null, so that call exits here without touching the
        // selection.
        if (viewHolder !is PlaylistItemViewHolder<*>) return
        val foregroundView = if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView
        } else {
            viewHolder.itemView.findViewById<View?>(R.id.foreground_layout) ?: return
        }
        // Only a false-to-true change records the holder. If there is no selectable layout,
        // nothing is recorded.
        if(viewHolder.selectableLayout?.isSelected == false){
            viewHolder.selectableLayout?.isSelected = true
            lastSelectedHolder = viewHolder
        }
        getDefaultUIUtil().onSelected(foregroundView)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (viewHolder !is PlaylistItemViewHolder<*>) return
        // Directions other than LEFT and RIGHT are ignored.
        when(direction){
            ItemTouchHelper.LEFT -> viewHolder.onSwipedLeft(viewHolder.absoluteAdapterPosition)
            ItemTouchHelper.RIGHT -> viewHolder.onSwipedRight(viewHolder.absoluteAdapterPosition)
        }
    }
}
