package cz.obrirel.seznamzpravy.media.podcast.all

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.seznamzpravy.R

/**
 * Spacing of a horizontal row of series: key_line_16 before the first and after the last item,
 * key_line_8 between items.
 */
class SeriesHorizontalPaddingDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val edge = context.resources.getDimensionPixelSize(R.dimen.key_line_16)
    private val gap = context.resources.getDimensionPixelSize(R.dimen.key_line_8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Each neighbour adds gap / 2, so items sit one full gap apart. A single item gets the
        // edge on both sides.
        outRect.left = if (position == 0) edge else gap / 2
        // With no adapter, itemCount counts as 0, so no item gets the end edge.
        outRect.right = if (position == (parent.adapter?.itemCount ?: 0) - 1) edge else gap / 2
    }
}
