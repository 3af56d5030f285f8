/*
 * Base frame that borrows playback from another IVideoPlayer. linkPlayer moves the shared playback
 * onto this frame's exoPlayerView and remembers the source. releasePlayer moves the playback back
 * to the source's widget and forgets the source. Subclasses supply exoPlayerView. If playerManager
 * was not set through setManager, no view switch happens.
 */
package cz.obrirel.cns.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.widget.Exo2PlayerView

abstract class PlayerWidgetFrame @JvmOverloads constructor(context: Context,
														   attrs: AttributeSet? = null,
														   defStyleAttr: Int = 0) :
	FrameLayout(context, attrs, defStyleAttr),
	PlayerWidgetListener,
	IVideoPlayer {

	var sourcePlayer: IVideoPlayer? = null
	var playerManager: PlayerManager? = null

	override val logTag: String get() = javaClass.simpleName
	override val widget: PlayerWidget? get() = exoPlayerView
	/**
	 * Media comes from the linked source, so it is null while nothing is linked.
	 */
	override val playerMedia: Media? get() = sourcePlayer?.playerMedia
	override val isPrintIntoLogcat: Boolean get() = false

	abstract val exoPlayerView: Exo2PlayerView?

	open fun getSource(): IVideoPlayer? = sourcePlayer

	open fun hide() {
		visibility = View.GONE
	}

	open fun linkPlayer(source: IVideoPlayer, forceInactiveLink: Boolean = false) {
		// The previous source gets its playback back before the new link replaces it.
		if (sourcePlayer != null) {
			releasePlayer()
		}

		// Moves the playback from the source widget into this frame's player view
		val sourcePlayerWidget = source.widget
		// Playback moves only for the manager's active player unless forceInactiveLink is set; a
		// source without a widget just has playback attached to this view.
		if (playerManager?.isActivePlayer(source) == true || forceInactiveLink) {
			if (sourcePlayerWidget != null) {
				playerManager?.playback?.switchView(oldView = sourcePlayerWidget, newView = exoPlayerView)
			} else {
				playerManager?.playback?.withView(exoPlayerView)
			}
		}
		// Unregistering first keeps repeated linkPlayer calls from registering this frame twice.
		exoPlayerView?.unregisterListener(this)
		exoPlayerView?.registerListener(this)
		sourcePlayer = source
	}

	open fun releasePlayer() {
		playerManager?.playback?.switchView(oldView = exoPlayerView, newView = sourcePlayer?.widget)
		sourcePlayer = null
	}

	fun setManager(playerManager: PlayerManager?) {
		this.playerManager = playerManager
	}

	open fun show() {
		visibility = View.VISIBLE
	}
}
