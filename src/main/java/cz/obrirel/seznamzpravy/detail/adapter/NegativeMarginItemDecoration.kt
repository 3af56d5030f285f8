package cz.obrirel.seznamzpravy.detail.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the items of a grid overlap: every item but the first of its row is pulled left by
 * [horizontalOverlap], every row but the first up by [verticalOverlap].
 */
class NegativeMarginItemDecoration(
    private val horizontalOverlap: Int,
    private val verticalOverlap: Int,
    private val columns: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // position % columns gives the column. With 3 columns, positions 0, 3 and 6 keep their
        // left edge.
        if (position % columns != 0) outRect.left = -horizontalOverlap
        // The first columns positions make up the top row. columns must be positive, or the modulo
        // above throws.
        if (position >= columns) outRect.top = -verticalOverlap
    }
}
