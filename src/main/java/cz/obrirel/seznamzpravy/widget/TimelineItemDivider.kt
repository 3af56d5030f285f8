/*
 * Draws a divider drawable between RecyclerView rows. getItemOffsets reserves the divider's height
 * above every item, and onDraw paints the divider just under each visible child, into the space
 * reserved above the next row. Shimmer and info rows get no divider. The last adapter position is
 * skipped unless showLast is set. Position 0 is skipped when skipFirst is set, except for ad rows.
 */
package cz.obrirel.seznamzpravy.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.seznamzpravy.R
import kotlin.math.roundToInt

/**
 * Draws a divider below RecyclerView items.
 */
class TimelineItemDivider(
        private val divider: Drawable?,
        private val showLast: Boolean = false,
        private val skipFirst: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * With a null divider nothing is reserved. Otherwise every item gets a top inset of the
     * intrinsic height, including items that onDraw skips.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        outRect.set(0, divider.intrinsicHeight, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (divider == null) return
        // Save and restore keep the canvas state unchanged for other decorations.
        c.save()

        parent.children.forEach { view ->
            val isShimmer = view.id == R.id.root_shimmer_holder
            val isInfo = view.id == R.id.infoLayout
            val isAd = view.id == R.id.adLayout

            val itemPosition = parent.layoutManager?.getPosition(view)

            val isItem = isShimmer.or(isInfo)
            // When showLast is true this is always false, so the last position keeps its divider.
            val isLastItem = if (!showLast) itemPosition == parent.layoutManager?.itemCount?.minus(1) else false

            if (!isItem && !isLastItem) {
                val itemRect = Rect().apply {
                    parent.getDecoratedBoundsWithMargins(view, this)
                }

                // translationY is added so the divider moves with rows that are animating.
                val top = itemRect.bottom + view.translationY.roundToInt()
                val bottom = top + divider.intrinsicHeight

                val offset = parent.resources.getDimensionPixelSize(R.dimen.default_content_horizontal_margin)

                val left: Int
                val right: Int

                // Ad rows are inset by the margin dimension on both sides.
                if (isAd) {
                    left = offset
                    right = view.width - offset
                } else {
                    // This return only skips the current child; the loop continues.
                    if (itemPosition == 0 && skipFirst) {
                        return@forEach
                    }
                    // The padding terms cancel, so this gives the same span as the ad branch,
                    // offset to width minus offset.
                    left = offset - view.paddingLeft + view.paddingLeft
                    right = view.width - view.paddingRight - (offset - view.paddingRight)
                }

                // View alpha from 0 to 1 maps onto the drawable's 0 to 255 range; for example, 0.5
                // becomes 127.
                divider.alpha = (view.alpha * 255).toInt()
                divider.setBounds(left + view.translationX.toInt(), top, right + view.translationX.toInt(), bottom)
                divider.draw(c)
            }
        }

        c.restore()
    }
}
