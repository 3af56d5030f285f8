/*
 * Serves as a base for holders that take an online controller item and react to an
 * OnlineContentViewModel's fetching progress, live status, timeline, pending count and errors
 * through five abstract callbacks.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import cz.obrirel.cns.model.IOnlineController
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.cns.viewmodel.OnlineContentViewModel.OnlinePagingDirection
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.recycler.holder.BaseViewHolder

abstract class OnlineViewHolder<T : IOnlineController>(itemView: View) : BaseViewHolder<T>(itemView) {

    var vm: OnlineContentViewModel? = null
    var item: T? = null

    /**
     * Binding without a view model registers no observers and sets vm to null.
     */
    override fun bind(item: T) {
        bind(item, null)
    }

    open fun bind(item: T, vm: OnlineContentViewModel?) {
        // Identity comparison: observers are registered only when the view model differs from the
        // one held before. Binding null and then the earlier view model again therefore registers
        // a second set on it.
        val observing = this.vm === vm
        this.vm = vm
        this.item = item
        vm?.takeUnless { observing }?.let {
            this.vm = it
            // The observers are registered once per view model: a rebind with the view model the
            // holder already observes keeps the set it has, and they report to the item bound now.
            it.observeFetchingProgress { direction -> onFetchingProgressChanged(direction) }
            it.observeLiveStatus { isLive -> onLiveStatusChanged(isLive) }
            it.observeTimelineLoaded { timeline -> onTimelineLoaded(timeline) }
            it.observePendingCount { count -> onPendingCountChanged(count) }
            it.observeForError { error -> onError(error) }
        }
    }

    abstract fun onTimelineLoaded(timeline: OnlineTimeline?)

    abstract fun onError(error: ErrorModel?)

    abstract fun onPendingCountChanged(count: Int)

    abstract fun onFetchingProgressChanged(direction: OnlinePagingDirection?)

    abstract fun onLiveStatusChanged(isLive: Boolean)

}
