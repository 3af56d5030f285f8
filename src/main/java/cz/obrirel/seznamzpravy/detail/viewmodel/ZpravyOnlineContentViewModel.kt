/*
 * Builds the paging requests for a live story's timeline and scrolls the list back to its top.
 * Every request is keyed by "story_" plus the detail uid. `createRequest` makes a fresh one with
 * no anchor post and no excludes. `updateRequest` reuses the current request, or replaces it,
 * setting the anchor from the loaded posts and excluding all of them. `scrollToBeginning`
 * smooth-scrolls the supplied layout manager to the first `OnlineHeader`.
 */
package cz.obrirel.seznamzpravy.detail.viewmodel

import android.app.Application
import android.util.DisplayMetrics
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import cz.obrirel.cns.model.OnlineHeader
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.model.Post
import cz.obrirel.cns.recycler.adapter.DetailAdapter
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.seznamzpravy.request.ZpravyOnlineTimelineRequest
import unnamed.concatValue

/**
 * Resend right parameters to the request to keep working get posts and parts posibility.
 */
class ZpravyOnlineContentViewModel(app: Application, owner: LifecycleOwner, errorHandler: IErrorHandler?, adapter: DetailAdapter, bindPostsAsNested: Boolean, private val layoutManager: LinearLayoutManager?) : OnlineContentViewModel(app, owner, errorHandler, adapter, bindPostsAsNested) {

    /**
     * Speed is this over the screen density in milliseconds per pixel; for example, 5 / 480 dpi is
     * about 0.0104 ms per pixel, five times faster than the scroller's default of 25.
     */
    private val SCROLL_SPEED = 5f

    override fun createRequest(direction: OnlinePagingDirection): BaseRequest<out OnlineTimeline?>? {
        return ZpravyOnlineTimelineRequest(getApplication(), concatValue("story_", detail.uid), null, direction, pagingLimit, null)
    }

    /**
     * Updates the existing timeline request for the given direction, or creates a new one.
     */
    override fun updateRequest(direction: OnlinePagingDirection) {
        // With no parts there is no anchor, so the request starts from null.
        val uidS = if (parts.isNotEmpty()) {
            val i = when (direction) {
                // Paging up anchors on the oldest loaded post and paging down on the newest; any
                // other direction returns without touching the request.
                OnlinePagingDirection.UP -> posts.first()
                OnlinePagingDirection.DOWN -> posts.last()
                else -> return
            }
            i.uid.toString()
        } else null
        // The local copy lets the type check below smart-cast, which a mutable property would not
        // allow.
        val request = request
        if (request is ZpravyOnlineTimelineRequest) {
            request.continualUid = "story_" + detail.uid
            request.startDocumentId = uidS
            request.direction = direction
            request.limit = pagingLimit
            // Every loaded post is excluded; for example, posts with uids 3 and 7 give ["3", "7"].
            request.excludes = posts.map{ "${it.uid}"}
        } else {
            // A request that is null or of another type is replaced rather than changed.
            this.request =
                ZpravyOnlineTimelineRequest(getApplication(),concatValue("story_", detail.uid), uidS, direction, pagingLimit, posts.map{ "${it.uid}"})
        }
    }

    fun scrollToBeginning() {
        // Snapping to start lines the target item up with the top of the list.
        val scroller = object : LinearSmoothScroller(getApplication()) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) = SCROLL_SPEED / displayMetrics.densityDpi
            override fun getVerticalSnapPreference() = SNAP_TO_START
        }
        // Targets the first OnlineHeader. With no adapter data or no header the target is 0.
        scroller.targetPosition = (detailAdapter?.data?.indexOfFirst { it is OnlineHeader } ?: 0).coerceAtLeast(0)
        // With no layout manager, nothing scrolls.
        layoutManager?.startSmoothScroll(scroller)
    }
}
