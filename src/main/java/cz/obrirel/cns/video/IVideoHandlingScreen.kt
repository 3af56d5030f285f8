package cz.obrirel.cns.video

import android.app.Activity
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.recycler.holder.IEmbedViewHolder
import cz.obrirel.common.media.manager.IMediaEnabledContext
import cz.obrirel.common.util.kexts.isOnScreen
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.common.video.IVideoHandler
import unnamed.WebViewCommand

interface IVideoHandlingScreen<T : IVideoAdapter<*>> : IVideoHandler, IMediaEnabledContext {

    var playerRecycler: RecyclerView
    var adapter: T

    fun initPlayerHandling() {
        // assign self to adapter
        adapter.setVideoHandlingScreen(this)

        // provide the adapter with player manager
        adapter.setPlayerManager(playerManager)

        (adapter as? RecyclerView.Adapter<*>)?.let { recycleAdapter ->
            // set cache extension for the recycler
            playerRecycler.setViewCacheExtension(CnsAdvertVideoViewCacheExtension(recycleAdapter))
        }

        // maybe move active player on every scroll
        playerRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                maybeMoveActivePlayer()
            }
        })
    }

    /**
     * Opens or closes the mini player on scroll depending on visibility of the active video player
     * inside playerRecycler.
     */
    fun maybeMoveActivePlayer() {
        // if we are in fullscreen, do nothing
        if (playerManager?.getFullscreenView()?.visible == true) {
            return
        }

        // take the player from the mini player if it is shown
        val miniVideoPlayerInAction = playerManager?.getVideoMiniPlayer()?.isShown ?: false
        // While the mini player is shown, the player it took over is the one tracked, since
        // activePlayer may not report it.
        val myActivePlayer = if (miniVideoPlayerInAction) {
            playerManager?.getVideoMiniPlayer()?.getSource()
        } else {
            activePlayer
        }
        myActivePlayer ?: return

        // player widget must be a view
        val playerWidget = myActivePlayer.widget ?: return
        if (playerWidget !is View) return

        // check the active player visibility
        val layoutManager = playerRecycler.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // The key is found only when exactly one adapter entry lists the player; with none or
        // several it is null and holderPosition becomes -1, which lies outside any visible range.
        val ascId = playersMap.filterValues { list -> list.contains(myActivePlayer) }.keys.singleOrNull()
        val holderPosition = adapter.data.indexOfFirst { it == ascId }

        // Position 0 is handled apart at the end, where only the widget's on-screen check decides,
        // not the visible item range.
        if (
            holderPosition != 0 && (holderPosition !in firstVisibleItemPosition..lastVisibleItemPosition)
            && !miniVideoPlayerInAction
        ) {
            playerManager?.showMiniPlayer(myActivePlayer)
        } else if (
            holderPosition != 0
            && (firstVisibleItemPosition + 1) <= holderPosition
            && holderPosition < lastVisibleItemPosition
            && miniVideoPlayerInAction
        ) {
            playerManager?.hideMiniPlayer()
        } else if (
            holderPosition != 0
            && (holderPosition == firstVisibleItemPosition || holderPosition == lastVisibleItemPosition)
            && !playerWidget.isOnScreen()
            && !miniVideoPlayerInAction
        ) {
            // show mini player in case the player is not on the screen
            playerManager?.showMiniPlayer(myActivePlayer)
        } else if (
            holderPosition != 0
            && (holderPosition == firstVisibleItemPosition || holderPosition == lastVisibleItemPosition)
            && playerWidget.isOnScreen()
            && miniVideoPlayerInAction
        ) {
            // hide mini player if the player is on screen
            playerManager?.hideMiniPlayer()
        } else if (holderPosition == 0 && !playerWidget.isOnScreen() && !miniVideoPlayerInAction) {
            // show mini player in case the player is not on the screen
            playerManager?.showMiniPlayer(myActivePlayer)
        } else if (holderPosition == 0 && playerWidget.isOnScreen() && miniVideoPlayerInAction) {
            // hide mini player if the player is on screen
            playerManager?.hideMiniPlayer()
        }
    }

    fun onActivePlayerChanged() {
        // in case that currently active mini player is same player as currently playing, simply
        // move already playing player itself, otherwise remove what is there for now
        val videoMiniPlayerPlayerMaybe = playerManager?.getVideoMiniPlayer()?.getSource()

        // Both null would compare equal, so the null check keeps an absent mini player from
        // counting as a match.
        if (videoMiniPlayerPlayerMaybe == activePlayer && videoMiniPlayerPlayerMaybe != null) {
            // move or destroy mini player
            maybeMoveActivePlayer()
        } else {
            // another player has started to play
            closeActiveMiniPlayer()
        }
    }

    /**
     * @return true if back press was overridden
     */
    fun onBackPressed(): Boolean {
        // Only consumes the back press while fullscreen is visible; otherwise the caller handles
        // it.
        return if (playerManager?.getFullscreenView()?.visible == true) {
            playerManager?.hideFullScreen()

            // hide javascript fullscreen mode of youtube and other
            activeExternalPlayer?.second?.let {
                (it as? IEmbedViewHolder)?.wvcClient?.onHideCustomView()
            }
            true
        } else false
    }

    /**
     * Disable caching our video view holders
     */
    fun onBindNonRecyclableViewType(viewType: Int) {
        // disable caching our video view holders
        playerRecycler.recycledViewPool.setMaxRecycledViews(viewType, 0)
    }

    /**
     * @return Current active player if exactly one is found
     */
    val activePlayer: IVideoPlayer?
        get() {
            // Null when no player or more than one player is reported active by the player
            // manager.
            return players.singleOrNull { player -> playerManager?.isActivePlayer(player) == true }
        }

    val players: List<IVideoPlayer> get() = adapter.playersHolders.values.flatten()
    val playersMap: Map<Any, List<IVideoPlayer>> get() = adapter.playersHolders

    val externalPlayers: Map<Any, List<IExternalPlayerViewHolder>>
        get() {
            return adapter.externalPlayersHolders
        }

    fun getExternalPlayerWebViews(): List<WebView> {
        return externalPlayers.values
            .flatten()
            .filterIsInstance(IEmbedViewHolder::class.java)
            .map { it.embed }
    }

    val activeExternalPlayer: Pair<Any, IExternalPlayerViewHolder?>?
        get() {
            // The cast throws if an external holder is not an IEmbedViewHolder; the first key
            // whose list has a holder with a custom view wins.
            return externalPlayers.map { entry ->
                Pair(entry.key, entry.value.find { (it as IEmbedViewHolder).mCustomView != null })
            }.find { it.second != null }
        }

    fun closeActiveMiniPlayer() {
        // kill any mini player if ever it was created
        playerManager?.getVideoMiniPlayer()?.let { videoMiniPlayer ->
            if (videoMiniPlayer.visible == true) {
                // Only releases and pauses when the mini player holds the active playback; a
                // visible but idle mini player is just hidden.
                if (playerManager?.isActivePlayer(videoMiniPlayer) == true) {
                    videoMiniPlayer.releasePlayer()
                    playerManager?.playback?.pause()
                }
                playerManager?.hideMiniPlayer()
            }
        }
    }

    /*********************************************************************************************\
     * Stops the playback, clears the player cache and stops media in embedded web views.
    \*********************************************************************************************/
    override fun stopAllPlayers() {
        playerManager?.playback?.stop()
        playerManager?.clearCache()

        getExternalPlayerWebViews().forEach {
            // Posted so the command runs on the web view's own message queue.
            it.post(
                WebViewCommand.STOP_MEDIA.getCommand(it)
            )
        }
    }

    /*********************************************************************************************\
     * We are pausing players only in case we are not casting.
    \*********************************************************************************************/
    override fun pauseAllPlayers() {
        playerManager?.playback?.run {
            // Returns from run only, so a casting session keeps playing.
            if (this.playbackStates.isCasting()) return@run

            pause()

        }
    }

    fun pauseEmbeddedPlayers() {
        getExternalPlayerWebViews().forEach {
            it.post(
                WebViewCommand.PAUSE_MEDIA.getCommand(it)
            )
        }
    }

    fun resumeEmbeddedPlayers() {
        getExternalPlayerWebViews().forEach {
            it.post(
                WebViewCommand.RESUME_MEDIA.getCommand(it)
            )
        }
    }

    fun getActivity(): Activity?

    val playerManager: PlayerManager?
        get() {
            // Null whenever there is no activity or it does not implement
            // IVideoPlayerManagingScreen, which turns every player call here into a no-op.
            return (getActivity() as? IVideoPlayerManagingScreen)?.playerManager
        }

    fun getPlayerLifecycle(): Lifecycle? {
        return (getActivity()  as? AppCompatActivity)?.lifecycle
    }
}
