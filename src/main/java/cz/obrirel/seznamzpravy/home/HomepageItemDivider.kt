/*
 * Draws a divider below each child view whose tag is a drawable resource id, caching each drawable
 * by that id on first use. The divider sits just under the view's decorated bounds and is inset on
 * both sides by the default horizontal margin. It follows the view's translation and alpha, so it
 * moves and fades with the row. The adapter's last item gets no divider.
 */
package cz.obrirel.seznamzpravy.home

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.seznamzpravy.R
import kotlin.math.roundToInt

/**
 * Home page item decoration which draws dividers between items.
 */
class HomepageItemDivider : RecyclerView.ItemDecoration() {
    /**
     * Maps a drawable resource id to its drawable. An id whose drawable loads as null is looked up
     * again on every draw.
     */
    val divider = mutableMapOf<Int, Drawable?>()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (view in parent.children) {
            // the view tag holds the drawable resource id of its divider
            (view.getTag() as? Int)?.let { resId ->
                parent.context?.let {
                    if (divider[resId] == null) {
                        divider[resId] = ContextCompat.getDrawable(it, resId)
                    }
                    divider[resId]
                }
            }?.let { currDivider ->
                if (parent.layoutManager?.getPosition(view) == parent.layoutManager?.itemCount?.minus(1)) {
                    return@let
                }
                val bounds = Rect()
                parent.getDecoratedBoundsWithMargins(view, bounds)
                // Adding translationY keeps the divider attached to a row that is being moved
                // vertically.
                val top = bounds.bottom.plus(view.translationY.roundToInt())
                val bottom = top + currDivider.intrinsicHeight
                val inset: Int = view.resources.getDimensionPixelSize(R.dimen.default_content_horizontal_margin)
                // For example, a width of 1080 with an inset of 48 spans 48 to 1032, both shifted
                // by translationX.
                val left = view.getWidth() - inset
                // For example, a view alpha of 0.5 gives a drawable alpha of 127.
                currDivider.alpha = view.alpha.times(0xFF).toInt()
                currDivider.setBounds(
                    inset + view.translationX.toInt(),
                    top,
                    left + view.translationX.toInt(),
                    bottom
                )
                currDivider.draw(c)
            }
        }
    }
}
