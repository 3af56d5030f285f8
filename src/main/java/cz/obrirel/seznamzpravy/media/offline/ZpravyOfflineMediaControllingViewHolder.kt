/*
 * Adapts the offline media holder to this app by supplying its colors and icons and a playlist
 * button listener. It also records a statistics hit on every play click. Play and pause icons
 * switch to progress variants once mediaProgressPosition is positive.
 */
package cz.obrirel.seznamzpravy.media.offline

import android.view.View

import androidx.annotation.DrawableRes

import cz.obrirel.cns.offline.OfflineMediaControllingViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IModelWrapper
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.media.util.ZpravyMediaUtils
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil

abstract class ZpravyOfflineMediaControllingViewHolder<T: IModelWrapper<IBaseMediaModel>>
constructor(
        itemView: View
): OfflineMediaControllingViewHolder<T>(itemView) {

    override val playingColor: Int = R.color.media_playing_vh
    override var idleColor: Int = R.color.media_idle_vh

    /**
     * The value is computed on each read: a position of 0 or less gives the plain play icon, and a
     * position of 1 or more gives the progress variant.
     */
    @get:DrawableRes
    override val playIconRes: Int get() =
            if (mediaProgressPosition > 0) R.drawable.ic_podcast_progress_play
            else                           R.drawable.ic_media_play

    @get:DrawableRes
    override val pauseIconRes: Int get() =
            if (mediaProgressPosition > 0) R.drawable.ic_podcast_progress_pause
            else                           R.drawable.ic_podcast_pause

    /**
     * The activity is looked up from the view each time a listener is requested. A view hosted by
     * any other activity type gets an empty listener.
     */
    override fun getPlaylistButtonClickListener(view: View, item: IBaseMediaModel, isLogin: Boolean): View.OnClickListener =
            (view.activity as? ZpravyUserActivity).let { activity ->
                // Without a user activity the playlist button does nothing
                if (activity == null) View.OnClickListener { }
                else ZpravyMediaUtils.getPlaylistButtonClickListener(activity, item, isLogin)
            }

    /**
     * The hit is sent after the base handling. Id and title go as null when no media model is set.
     */
    override fun onPlayButtonClick() {
        super.onPlayButtonClick()
        ZpravyStatUtil.hitPodcastPlayButtonClick(mediaModel?.mediaId, mediaModel?.mediaTitle)
    }
}
