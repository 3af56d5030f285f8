/*
 * Connects the shared video player to the article detail screen. When the player enters
 * fullscreen, the app bar, bottom bar and view pager of `DetailActivity` are hidden, and they are
 * shown again when it leaves. The fullscreen view and mini player are looked up by ID in the host
 * activity. Mini-player toggles are forwarded to the activity. Every hook gives up quietly,
 * returning null or doing nothing, when there is no handling screen or activity, and the toggle
 * hooks also do so when that activity is not a `DetailActivity`.
 */
package cz.obrirel.seznamzpravy.detail.video

import android.app.Activity
import android.content.Context
import android.view.View
import cz.obrirel.cns.video.IVideoHandlingScreen
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.cns.video.PlayerWidgetFrame
import cz.obrirel.cns.video.VideoFullscreenView
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.detail.DetailActivity

class ZpravyPlayerManager(context:Context): PlayerManager(context) {
    override fun onFullscreenToggle(isFullscreen: Boolean) {
        super.onFullscreenToggle(isFullscreen)
        // The base toggle has already run, so a host that is not a `DetailActivity` still gets the
        // base fullscreen behaviour but no bar changes.
        val detailActivity = getVideoHandlingScreen()?.getActivity() as? DetailActivity ?: return
        detailActivity.binding.appbar.visibility = if(isFullscreen) View.GONE else View.VISIBLE // hide appbar
        detailActivity.binding.bottomBar.visibility = if(isFullscreen) View.GONE else View.VISIBLE // hide bottom bar too
        detailActivity.binding.viewPager2.visibility = if(isFullscreen) View.GONE else View.VISIBLE // hide viewpager
    }

    override fun getFullscreenView(): VideoFullscreenView? {
        // The type argument of `findViewById` comes from the return type; null comes back when
        // there is no screen, no activity or no view with this ID.
        return getVideoHandlingScreen()?.getActivity()?.findViewById(R.id.fullscreen_view)
    }
    override fun getVideoMiniPlayer(): PlayerWidgetFrame? {
        return getVideoHandlingScreen()?.getActivity()?.findViewById(R.id.video_mini)
    }
    override fun onVideoMiniToggle(isMini: Boolean) {
        // Unlike the fullscreen toggle, no base implementation is called first here.
        val detailActivity = getVideoHandlingScreen()?.getActivity() as? DetailActivity ?: return
        detailActivity.onMiniPlayerToggle(isMini) //notify

    }
}
