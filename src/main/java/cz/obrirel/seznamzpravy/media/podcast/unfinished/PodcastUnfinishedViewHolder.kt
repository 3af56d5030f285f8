/*
 * Row holder for unfinished episodes; everything except its layout id comes from
 * PodcastSelectableViewHolder, and rows start unselected by default.
 */
package cz.obrirel.seznamzpravy.media.podcast.unfinished

import android.view.View
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.recycler.holder.PodcastSelectableViewHolder

class PodcastUnfinishedViewHolder(itemView: View, selected: Boolean = false) : PodcastSelectableViewHolder(itemView, selected) {
    override fun getLayout(): Int {
        return R.layout.item_podcast_unfinished
    }
}
