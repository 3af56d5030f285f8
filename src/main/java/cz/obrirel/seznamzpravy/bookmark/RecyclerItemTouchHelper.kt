/*
 * Lets the user swipe a card's foreground layout partway, holds it at a fraction of its width and
 * reports the swipe direction to holders implementing IRecyclerItemTouchHelperListener.
 * ItemTouchHelper's own swipe-out is switched off by the full-width threshold and the infinite
 * escape velocity, so onChildDraw does the detection. On each frame it clamps the drawn offset,
 * remembers the direction and dispatches once the finger is off the screen. swipedWrap,
 * swipeDirection and lastSwipeCall carry state between frames, and a 500 ms window on
 * lastSwipeCall blocks repeated dispatches.
 */
package cz.obrirel.seznamzpravy.bookmark

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.seznamzpravy.R
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * A callback instance that can be used to attach [ItemTouchHelper] to the recycler view.
 * Left and right swipes are dispatched to holders implementing [IRecyclerItemTouchHelperListener].
 */
class RecyclerItemTouchHelper(
        dragDirs: Int,
        swipeDirs: Int,
        private val swipeTriggerDistance: Float = 0.35f) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

        /**
         * The holder seen on the last frame. onChildDraw replaces it whenever the holder changes
         * or the finger is up, so on released frames its swiped flag starts out false again.
         */
        private var swipedWrap: ViewHolderWrap? = null

    /**
     * Direction of the last triggered swipe, either LEFT or RIGHT, or 0 when nothing triggered.
     * The zero-offset fallback in onChildDraw reads it after release.
     */
    private var swipeDirection: Int = 0

    /**
     * Holds the holder weakly so that keeping it between frames does not keep the view alive.
     * swiped marks that this wrap has already dispatched.
     */
    data class ViewHolderWrap(
            val viewHolder: WeakReference<RecyclerView.ViewHolder>,
            var swiped: Boolean = false)

    /**
     * Time of the last dispatched swipe, guards against dispatching the same swipe twice
     */
    var lastSwipeCall = 0L

    /**
     * Returning 0 means ItemTouchHelper never starts a swipe on that holder.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // disable swipe on not swipeable viewholders
        return if (viewHolder !is IRecyclerItemTouchHelperListener) {
            0
        } else {
            super.getSwipeDirs(recyclerView, viewHolder)
        }
    }

    /**
     * Returning false means a drag never moves an item in the adapter.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // not invoked, we trigger the swipe action at the onChildDraw method...
    }

    /**
     * The release arrives with a null holder, and the code skips it. swipeDirection is reset only
     * when a new gesture starts, so it survives until the return animation ends.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (viewHolder != null) {
            swipeDirection = 0
            getDefaultUIUtil().onSelected(viewHolder.itemView)
        }
    }

    /**
     * Only the foreground layout was translated, so only it is reset. Holders without that view
     * are left alone.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val foregroundView = viewHolder.itemView.findViewById<View>(R.id.foreground_layout) ?: return
        getDefaultUIUtil().clearView(foregroundView)
    }

    override fun onChildDrawOver(c: Canvas, recyclerView: RecyclerView,
                                 viewHolder: RecyclerView.ViewHolder,
                                 dX: Float, dY: Float, actionState: Int,
                                 isCurrentlyActive: Boolean) {
        // Draws the foreground layout alone, so the rest of the item stays in place under it.
        val foregroundView = viewHolder.itemView.findViewById<View>(R.id.foreground_layout) ?: return

        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView,
                             viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int,
                             isCurrentlyActive: Boolean) {
        // Holders without a foreground layout are neither translated nor dispatched.
        val foregroundView = viewHolder.itemView.findViewById<View>(R.id.foreground_layout) ?: return

        // when call this immediately after the trigger action, the dX is reset to zero
        // so we need to keep our recently swiped viewHolder

        val holder = swipedWrap?.viewHolder?.get()
        if (holder != viewHolder || !isCurrentlyActive) {
            swipedWrap = ViewHolderWrap(WeakReference(viewHolder))
        }

        val effectedDX: Float
        // The trigger point is a fraction of the foreground width. With a width of 400 px and
        // 0.35, it is 140 px, so dX = -150 triggers LEFT and is drawn at -140.
        val swipeTriggered = abs(dX) > foregroundView.width * swipeTriggerDistance

        // While the finger is still down, dispatchSwipe returns early, so the item only sticks at
        // the limit. The first released frame that is still past the limit dispatches.
        if (swipeTriggered) {
            effectedDX = if (dX < 0) {
                swipeDirection = ItemTouchHelper.LEFT
                dispatchSwipe(viewHolder, ItemTouchHelper.LEFT, isCurrentlyActive)

                // hold the item at the trigger distance
                -1f * foregroundView.width * swipeTriggerDistance
            } else {
                swipeDirection = ItemTouchHelper.RIGHT
                dispatchSwipe(viewHolder, ItemTouchHelper.RIGHT, isCurrentlyActive)

                foregroundView.width * swipeTriggerDistance
            }
        } else {
            // Below the trigger point the item follows the finger unchanged.
            effectedDX = dX

            val currTime = System.currentTimeMillis()
            val delay = currTime - lastSwipeCall
            val notDelayed = delay > 500

            // Fallback dispatch, made when the return animation reaches zero after release. It
            // fires only if no dispatch happened in the last 500 ms and a direction was recorded.
            if (!isCurrentlyActive && dX == 0f && notDelayed && swipedWrap != null && swipedWrap!!.swiped == false && viewHolder is IRecyclerItemTouchHelperListener) {

                when (swipeDirection) {
                    ItemTouchHelper.RIGHT -> {
                        val vh = viewHolder as IRecyclerItemTouchHelperListener
                        vh.onSwipedRight(viewHolder.absoluteAdapterPosition)
                        lastSwipeCall = currTime
                    }

                    ItemTouchHelper.LEFT -> {
                        val vh = viewHolder as IRecyclerItemTouchHelperListener
                        vh.onSwipedLeft(viewHolder.absoluteAdapterPosition)
                        lastSwipeCall = currTime
                    }
                }
                // Setting swiped even when swipeDirection is 0 marks this wrap as finished.
                swipedWrap!!.swiped = true
            }
        }

        // Draws with the clamped offset, so the item never goes past the trigger distance.
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, effectedDX, dY, actionState, isCurrentlyActive)
    }

    /**
     * Dispatches on released frames only. The wrap is fresh on each such frame, so the 500 ms
     * window on lastSwipeCall is what stops later frames from firing again.
     */
    private fun dispatchSwipe(viewHolder: RecyclerView.ViewHolder, direction: Int, isCurrentlyActive: Boolean) {
        if (viewHolder !is IRecyclerItemTouchHelperListener) return
        // the swipe is dispatched once the finger is released, the timestamp guards against dispatching it twice
        if (!isCurrentlyActive) {

            val currTime = System.currentTimeMillis()
            val delay = currTime - lastSwipeCall
            val notDelayed = delay > 500

            if (swipedWrap != null && swipedWrap!!.swiped == false && notDelayed) {
                when (direction) {
                    ItemTouchHelper.LEFT -> {
                        viewHolder.onSwipedLeft(viewHolder.absoluteAdapterPosition)
                        lastSwipeCall = currTime
                    }

                    ItemTouchHelper.RIGHT -> {
                        viewHolder.onSwipedRight(viewHolder.absoluteAdapterPosition)
                        lastSwipeCall = currTime
                    }
                }

                swipedWrap!!.swiped = true
            }

        }
    }

    /**
     * A threshold of the full width keeps ItemTouchHelper from completing the swipe itself.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // disable automatic swipe dispatch by the ItemTouchHelper
        return 1f
    }

    /**
     * With no reachable fling velocity, a quick flick also cannot swipe the item away.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        // disable swiping by fling velocity
        return Float.MAX_VALUE
    }
}
