/*
 * Adds the history delete button to the regular timeline holder factory. That view type is built
 * here and every other type goes to the superclass, which receives the ad-visibility listener and
 * 10104.
 */
package cz.obrirel.seznamzpravy.bookmark.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.timeline.ZpravyTimelineViewHolderFactory

class HistoryTimelineViewHolderFactory(
    advertVisibilityScrollListener: AdvertVisibilityScrollListener?) : ZpravyTimelineViewHolderFactory(advertVisibilityScrollListener, 10104) {

    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        // Only the delete button layout is handled here. For any other view type, the superclass
        // decides what to build or whether to reject it.
        return when (viewType) {
            R.layout.button_history_delete -> HistoryDeleteButtonViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            else -> super.createViewHolderByType<T>(parent, viewType)
        } as T
    }
}
