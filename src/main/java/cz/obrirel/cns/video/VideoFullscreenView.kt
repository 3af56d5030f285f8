/*
 * Fullscreen player frame that inflates its own layout containing the player view. On fullscreen
 * changes it either asks the manager to close it or requests playback of the linked media.
 */
package cz.obrirel.cns.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import cz.obrirel.cns.R
import cz.obrirel.exo2.widget.Exo2PlayerView

class VideoFullscreenView @JvmOverloads constructor(context: Context,
													attrs: AttributeSet? = null,
													defStyleAttr: Int = 0) :
	PlayerWidgetFrame(context, attrs, defStyleAttr) {

	override val exoPlayerView: Exo2PlayerView?
	init {
		LayoutInflater.from(context).inflate(R.layout.view_video_fullscreen_player, this, true)
		exoPlayerView = findViewById(R.id.fullscreen_player_view)
	}

	override fun onFullscreenChanged(playbackAttached: Boolean, fullscreen: Boolean) {
		super.onFullscreenChanged(playbackAttached, fullscreen)
		// Leaving fullscreen while linked to a source asks the manager to hide fullscreen.
		if (!fullscreen && sourcePlayer != null) {
			playerManager?.hideFullScreen()
		}
		// Entering fullscreen with no playback attached autoplays the linked media in this view;
		// without media, nothing is requested.
		if (!playbackAttached && fullscreen) {
			playerMedia?.let { media ->
				exoPlayerView?.let { playerView ->
					if (!playbackAttached) {
						playerManager?.requestPlayback(media = media,
							playerWidget = playerView,
							autoPlay = true)
					}
				}
			}
		}

	}

	override fun show() {
		// Fullscreen is activated on the player view before the frame becomes visible.
		exoPlayerView?.activateFullscreen(true)
		super.show()
	}
}
