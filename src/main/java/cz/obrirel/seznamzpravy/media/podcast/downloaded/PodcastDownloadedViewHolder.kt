/*
 * Selectable podcast holder that renders a downloaded episode with the item_podcast_downloaded
 * layout, optionally starting selected.
 */
package cz.obrirel.seznamzpravy.media.podcast.downloaded

import android.view.View
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.recycler.holder.PodcastSelectableViewHolder

class PodcastDownloadedViewHolder(itemView: View, selected: Boolean = false) : PodcastSelectableViewHolder(itemView, selected){
    override fun getLayout(): Int = R.layout.item_podcast_downloaded
}
