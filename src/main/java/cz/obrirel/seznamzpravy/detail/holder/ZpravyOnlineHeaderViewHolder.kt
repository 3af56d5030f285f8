/*
 * Header row of an online timeline with a refresh button, a spinner, a status line and a full
 * error screen. bind wires the button to reload posts and shows it only while the view model
 * reports live. Later callbacks update the same views. An error shows the error screen before
 * initialization, or a message when no documents are pending. The pending count picks one of three
 * string variants.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import cz.obrirel.cns.model.OnlineHeader
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.recycler.holder.OnlineViewHolder
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.util.ZpravyUtil.setTextWithAnimation

class ZpravyOnlineHeaderViewHolder(itemView: View) :
    OnlineViewHolder<OnlineHeader>(itemView) {

    private val refreshButton: ViewGroup = itemView.findViewById(R.id.online_refresh_button)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress)
    private val statusText: TextView = itemView.findViewById(R.id.text)
    private val errorScreen: ViewGroup = itemView.findViewById(R.id.error_screen)

    override fun bind(item: OnlineHeader, vm: OnlineContentViewModel?) {
        super.bind(item, vm)

        refreshButton.setVisible(vm?.isLive()?.value ?: false)
        refreshButton.setOnClickListener { vm?.reloadOnlinePosts(true) }
    }

    override fun onFetchingProgressChanged(direction: OnlineContentViewModel.OnlinePagingDirection?) {
        // The spinner also stays hidden for periodic requests, so background polling does not
        // disable refresh; a null view model or flag also keeps it hidden.
        if (direction == item?.pagingDirection && vm?.isPeriodicRequest()?.get() == false) {
            progressBar.setVisible(true)
            refreshButton.isEnabled = false
        } else {
            progressBar.setVisible(false)
            refreshButton.isEnabled = true
        }
    }

    override fun onError(error: ErrorModel?) {
        if (error != null) {
            // Before initialization an error replaces the header with the error screen; a null
            // view model skips this and reaches the pending check, which then treats the size as
            // 0.
            if (vm?.initialized == false) {
                errorScreen.setVisible(true)
                refreshButton.setVisible(false)
            } else if ((vm?.pendingTimeline?.documents?.size ?: 0) < 1) {
                // Error types other than 0 and 1 leave the current text unchanged.
                when (error.type) {
                    0 -> statusText.setTextWithAnimation(itemView.context.getString(R.string.online_network_error))
                    1 -> statusText.setTextWithAnimation(itemView.context.getString(R.string.online_general_error))
                }
            }
        } else {
            errorScreen.setVisible(false)
            refreshButton.setVisible(vm?.isLive()?.value ?: false)
        }
    }

    override fun onTimelineLoaded(timeline: OnlineTimeline?) {
        // NOOP
    }

    override fun onPendingCountChanged(count: Int) {
        // While an error is set, its message takes priority over the pending count.
        if (vm?.error?.value != null) return

        val resources = itemView.resources
        if (count > 0) {
            val strLoadFresh = resources.getString(R.string.online_load_fresh)

            // The count picks the suffix: 1 uses the first variant, 2 to 4 the second, and 5 or
            // more the third; a count of 3 formats the fresh-items text with 3 and the second
            // variant.
            val text = if (count == 1) {
                val next = resources.getString(R.string.online_load_fresh_1)
                String.format(strLoadFresh, count, next)
            } else if (count in 2..4) {
                val next = resources.getString(R.string.online_load_fresh_2)
                String.format(strLoadFresh, count, next)
            } else {
                val next = resources.getString(R.string.online_load_fresh_3)
                String.format(strLoadFresh, count, next)
            }
            statusText.setTextWithAnimation(text)
        } else {
            val defaultText = resources.getString(R.string.online_refresh)
            statusText.setTextWithAnimation(defaultText)
        }
    }

    override fun onLiveStatusChanged(isLive: Boolean) {
        refreshButton.setVisible(isLive)
    }

    override fun getLayout(): Int {
        return R.layout.item_online_header
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
