/*
 * Footer row of an online timeline with a load-more button, a spinner and a status line, all
 * driven by the base holder's callbacks. onTimelineLoaded decides whether more posts can be paged
 * in, whether everything is shown, or whether to offer loading backward. The endReached flag it
 * sets stops onError from overwriting that final state.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import cz.obrirel.cns.model.OnlineFooter
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.recycler.holder.OnlineViewHolder
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.detail.viewmodel.ZpravyOnlineContentViewModel
import cz.obrirel.seznamzpravy.util.ZpravyUtil.setTextWithAnimation

class ZpravyOnlineFooterViewHolder(itemView: View) :
    OnlineViewHolder<OnlineFooter>(itemView) {

    private val loadMoreButton: ViewGroup = itemView.findViewById(R.id.online_load_more_button)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
    private val statusText: TextView = itemView.findViewById(R.id.text)
    /**
     * True once the timeline reports no unshown next items; while it is set, onError leaves the
     * status text alone.
     */
    private var endReached: Boolean = false

    override fun onFetchingProgressChanged(direction: OnlineContentViewModel.OnlinePagingDirection?) {
        if (direction == item?.pagingDirection) {
            progressBar.setVisible(true)
            loadMoreButton.isEnabled = false
        } else {
            progressBar.setVisible(false)
            loadMoreButton.isEnabled = true
        }
    }

    override fun onError(error: ErrorModel?) {
        if (!endReached) {
            // Type INITIAL_VALUE (0) maps to the network message and 1 to the general message; any
            // other type, including a null error, resets the text to load more.
            when (error?.type) {
                INITIAL_VALUE -> statusText.setTextWithAnimation(itemView.context.getString(R.string.online_network_error))
                1 -> statusText.setTextWithAnimation(itemView.context.getString(R.string.online_general_error))
                else -> statusText.setTextWithAnimation(itemView.resources.getString(R.string.online_load_more))
            }
        }
    }

    override fun onTimelineLoaded(timeline: OnlineTimeline?) {
        // Only this view model type exposes the paging limit and post count, so with any other
        // view model the footer is left unchanged.
        val zpravyVm = (vm as? ZpravyOnlineContentViewModel) ?: return

        // When nothing is unshown and the limit covers every post, the button hides: a limit of 50
        // with 40 posts hides it, while 120 posts lead to the next branch, which offers going
        // back.
        if (timeline?.documentsMeta?.nextItemsNotShownCount == 0 && zpravyVm.pagingLimit >= zpravyVm.detail.postsCount) {
            loadMoreButton.setVisible(false)
            endReached = true
        } else if (timeline?.documentsMeta?.nextItemsNotShownCount == 0) {
            statusText.setTextWithAnimation(itemView.resources.getString(R.string.online_back))
            statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_arrow_up, 0, R.drawable.ic_arrow_up, 0)
            loadMoreButton.setVisible(true)
            endReached = true
            loadMoreButton.setOnClickListener {
                zpravyVm.pagingLimit = 100
                zpravyVm.loadBackward()
            }
        } else if (zpravyVm.error.value == null) {
            statusText.setTextWithAnimation(itemView.resources.getString(R.string.online_load_more))
            loadMoreButton.setVisible(true)
            endReached = false
            statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            loadMoreButton.setOnClickListener { zpravyVm.loadMore() }
        }
    }

    override fun onPendingCountChanged(count: Int) {
        // NOOP
    }

    override fun onLiveStatusChanged(isLive: Boolean) {
        // NOOP
    }

    override fun getLayout(): Int {
        return R.layout.item_online_footer
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
