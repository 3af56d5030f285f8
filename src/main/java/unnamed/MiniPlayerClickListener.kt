package unnamed

import android.view.View
import cz.obrirel.seznamzpravy.detail.video.ZpravyVideoMiniPlayer

/**
 * Buttons of the video mini player: kind 0 opens the playing video full screen, kind 1 closes the
 * mini player.
 */
class MiniPlayerClickListener(
    private val miniPlayer: ZpravyVideoMiniPlayer,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without a player manager, a click does nothing.
        val manager = miniPlayer.playerManager ?: return
        if (kind == 0) {
            // Without a source, nothing happens and the mini player stays.
            miniPlayer.getSource()?.let { manager.showFullscreen(it) }
        } else {
            manager.hideMiniPlayer()
        }
    }
}
