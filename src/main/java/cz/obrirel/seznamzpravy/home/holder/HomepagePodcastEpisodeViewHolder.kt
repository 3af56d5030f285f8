/*
 * Homepage podcast episode row whose idle color is fixed to the background_alpha resource, and
 * assignments to it are ignored.
 */
package cz.obrirel.seznamzpravy.home.holder

import android.view.View
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.podcast.seriesDetail.PodcastEpisodeViewHolder

class HomepagePodcastEpisodeViewHolder(itemView: View) : PodcastEpisodeViewHolder(itemView) {

    override var idleColor : Int
        get() = R.color.background_alpha
        set(value) { }
}
