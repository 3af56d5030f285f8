/*
 * Extends LinearLayoutManager to lay out extra off-screen space, to remember the measured height
 * of laid-out items and to scroll smoothly with its own scroller. onLayoutCompleted fills a
 * position-to-height map that the two scroll-offset methods then sum into an exact offset.
 * Whenever an earlier position has no recorded height, they fall back to the base class estimate.
 * Extra space comes either from direct assignment or from twice the activity's display height.
 */
package cz.obrirel.common.recycler

import android.app.Activity
import android.content.Context
import android.graphics.Point
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Custom LayoutManager with larger layout cache, based on default LinearLayoutManager.
 */
open class PreCachingLayoutManager : LinearLayoutManager {

    /**
     * Pixels of extra layout space; getExtraLayoutSpace only passes on values above zero and
     * returns -1 for zero or below.
     */
    var extraLayoutSpace = -1
    /**
     * Last measured height per adapter position; entries are only added or overwritten, so values
     * from earlier layouts stay in the map.
     */
    private val childHeights = mutableMapOf<Int, Int>()
    private lateinit var smoothScroller: PreCachingSmoothScroller

    public override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return if (extraLayoutSpace > 0) {
            extraLayoutSpace
        } else {
            -1
        }
    }

    /**
     * Leaves extraLayoutSpace at -1, so no extra space is requested until it is assigned.
     */
    constructor(activity: Activity) : super(activity) {
        smoothScroller = PreCachingSmoothScroller(activity)
        isItemPrefetchEnabled = true
    }

    /**
     * Passes a null activity, so the display size is never read and extra space ends up as 0.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, activity: Activity?) : super(context) {
        smoothScroller = PreCachingSmoothScroller(context)
        isItemPrefetchEnabled = true
        setExtraLayoutSpaceByDisplay(activity)
    }

    constructor(context: Context, orientation: Int, reverseLayout: Boolean, activity: Activity?) : super(context, orientation, reverseLayout) {
        smoothScroller = PreCachingSmoothScroller(context)
        isItemPrefetchEnabled = true
        setExtraLayoutSpaceByDisplay(activity)
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0

        val firstVisiblePosition = findFirstVisibleItemPosition()
        val firstVisibleChild = findViewByPosition(firstVisiblePosition)
            ?: return super.computeHorizontalScrollOffset(state)
        // Starts from the negated left edge of the first visible child, so a child scrolled 30 px
        // past the start (x = -30) contributes 30 before earlier items are added.
        var scrolled = -firstVisibleChild.x.toInt()

        for (i in 0 until firstVisiblePosition) {
            val height = childHeights[i]
            if (height != null) {
                scrolled += height
            } else {
                // View not yet rendered... Draw estimate
                return super.computeHorizontalScrollOffset(state)
            }
        }
        return scrolled
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0

        val firstVisiblePosition = findFirstVisibleItemPosition()
        val firstVisibleChild = findViewByPosition(firstVisiblePosition)
            ?: return super.computeVerticalScrollOffset(state)
        // E.g. first visible position 3 at y = -40 with recorded heights 100, 120 and 80 gives 40
        // + 300 = 340.
        var scrolled = -firstVisibleChild.y.toInt()

        for (i in 0 until firstVisiblePosition) {
            val height = childHeights[i]
            if (height != null) {
                scrolled += height
            } else {
                // View not yet rendered... Draw estimate
                return super.computeVerticalScrollOffset(state)
            }
        }
        return scrolled
    }

    fun getChildHeight(position: Int): Int? {
        return childHeights[position]
    }

    /**
     * Records the height of each attached child under its adapter position once layout finishes,
     * so later offset calls have sizes to sum.
     */
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)

        for (i in 0 until childCount) {
            getChildAt(i)?.let {
                val pos = getPosition(it)
                childHeights[pos] = it.height
            }
        }
    }

    /**
     * Sets extra space to twice the display height, e.g. 1920 px gives 3840. With a null activity
     * the point stays at 0, so the result is 0 and getExtraLayoutSpace returns -1.
     */
    fun setExtraLayoutSpaceByDisplay(activity: Activity?) {
        val size = Point()
        activity?.windowManager?.defaultDisplay?.getSize(size)
        extraLayoutSpace = size.y * 2
    }

    /**
     * Reuses the one scroller built in the constructor and retargets it before each start; the
     * passed view and state are not used.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    companion object
}
