/*
 * Adds a caption below the video player and shows it only when it is non-blank. For null or
 * non-video media, nothing runs, not even the player binding.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.view.View
import android.widget.TextView
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.video.IVideoPlayerViewHolder

/**
 * ViewHolder supporting quiz video.
 */
internal interface IQuizMoleculeVideoViewHolder : IVideoPlayerViewHolder {
    val videoSource: TextView

    override fun bindVideoPlayer(media: Media?) {
        if (media?.isVideo == true) {
            super.bindVideoPlayer(media)

            videoSource.text = media.generateMediaSubtitle(videoSource.context)
            videoSource.visibility = if (!videoSource.text.isNullOrBlank()) View.VISIBLE else View.GONE
        }
    }
}
