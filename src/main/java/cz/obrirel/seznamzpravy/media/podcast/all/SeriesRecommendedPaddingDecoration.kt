package cz.obrirel.seznamzpravy.media.podcast.all

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.seznamzpravy.R

/**
 * Spacing of the snapping row of recommended episodes: key_line_16 on both sides of every page, and
 * key_line_24 below for the dot indicator.
 */
class SeriesRecommendedPaddingDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val side = context.resources.getDimensionPixelSize(R.dimen.key_line_16)
    private val bottom = context.resources.getDimensionPixelSize(R.dimen.key_line_24)

    /**
     * Every page gets the same offsets, so the adapter position is not read and NO_POSITION needs
     * no check.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = side
        outRect.right = side
        outRect.bottom = bottom
    }
}
