/*
 * Scroll listener that, after each scroll, walks the rows the layout manager has laid out. For
 * each ad holder whose ad is on screen and not yet marked visible, it sends a show-ad hit and
 * calls trackVisible. The isAlreadyTrackVisible check keeps the hit from repeating for an ad
 * already marked.
 */
package cz.obrirel.seznamzpravy.ad

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.widget.AdHelper
import cz.obrirel.cns.recycler.holder.AdViewHolder
import cz.obrirel.cns.stat.CnsStatUtilImpl

class ZpravyAdRecyclerHandler : RecyclerView.OnScrollListener() {
    /**
     * Overwritten on each scroll with the layout manager's current child count, and also used as
     * the length of the position range scanned.
     */
    var visibleChildCount = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        recyclerView.layoutManager?.run {
            visibleChildCount = this.childCount

            val totalItemCount = this.itemCount
            // Only a LinearLayoutManager reports its first visible position. With any other
            // manager the scan starts at 0, so positions 0 to childCount-1 are checked.
            val firstVisiblePosition = if (this is LinearLayoutManager) {
                this.findFirstVisibleItemPosition()
            } else {
                0
            }
            for (i in firstVisiblePosition until (firstVisiblePosition + visibleChildCount)) {
                // Positions in the range that have no laid-out view return null and are skipped.
                val view = this.findViewByPosition(i)
                    ?: continue

                val vh = recyclerView.getChildViewHolder(view) ?: continue

                if (vh is AdViewHolder) {
                    vh.model?.ad?.let { ad ->
                        if (ad.isAlreadyTrackVisible().not() && AdHelper.isVisibleonScreen(view, recyclerView.context)) {
                            CnsStatUtilImpl.hitShowAd()
                            ad.trackVisible(null)
                        }
                    }
                }
            }
        }
    }
}
