/*
 * Sets each tile's offsets from its column and row in the grid that the RecyclerView's
 * GridLayoutManager lays out.
 */
package cz.obrirel.seznamzpravy.discovery.sections

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.seznamzpravy.R

/**
 * Even gaps between the tiles of the sections grid: key_line_8 between columns and rows, key_line_16
 * at the edges.
 */
class SectionItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // A layout manager other than GridLayoutManager counts as one column.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val gap = parent.resources.getDimensionPixelSize(R.dimen.key_line_8)
        val edge = parent.resources.getDimensionPixelSize(R.dimen.key_line_16)
        // Assumes each tile spans one column. E.g. with 2 spans, position 3 is column 1: left
        // gap/2, right edge, top gap/2. Neighbouring halves add up to one full gap.
        val column = position % spanCount
        outRect.left = if (column == 0) edge else gap / 2
        outRect.right = if (column == spanCount - 1) edge else gap / 2
        outRect.top = if (position < spanCount) edge else gap / 2
        outRect.bottom = gap / 2
    }
}
