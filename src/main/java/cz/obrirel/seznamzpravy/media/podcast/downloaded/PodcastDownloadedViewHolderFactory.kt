/*
 * Inflates the view type as a layout resource id, then picks the holder class matching that
 * layout. Only the downloaded-episode and select-all layouts are supported; any other id throws
 * IllegalArgumentException. Holders that control media get the shared podcast click listener.
 */
package cz.obrirel.seznamzpravy.media.podcast.downloaded

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.cns.recycler.holder.BaseTimelineViewHolderFactory
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.podcast.PodcastSelectAllViewHolder
import cz.obrirel.seznamzpravy.media.util.ZpravyMediaUtils

class PodcastDownloadedViewHolderFactory : BaseTimelineViewHolderFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        // attachToRoot is false because RecyclerView attaches holder views itself.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = when (viewType) {
            R.layout.item_podcast_downloaded -> PodcastDownloadedViewHolder(view)
            R.layout.item_select_all_button -> PodcastSelectAllViewHolder(view)
            else -> throw IllegalArgumentException("wrong view type")
        }
        if (holder is MediaControllingViewHolder) {
            holder.setClickListener(ZpravyMediaUtils.podcastHolderClickListener)
        }
        // Unchecked cast: the caller's T must be a supertype of the created holder, or the cast
        // fails at the call site.
        return holder as T
    }

}
