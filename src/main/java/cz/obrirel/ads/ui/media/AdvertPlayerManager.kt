package cz.obrirel.ads.ui.media

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import cz.obrirel.ads.ui.media.player.AdvertPlayerInitializer
import cz.obrirel.ads.ui.media.player.IBaseAdvertVideoViewHolder
import cz.obrirel.ads.utils.Log
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.SznPlaybackParameters
import java.lang.ref.WeakReference

/**
 * @param lifecycle - lifecycle for lifecycle aware pause/play playback, is optional
 */
@UnstableApi open class AdvertPlayerManager(advertPlayback: AdvertPlayback, lifecycle: Lifecycle? = null) :
    PlayerListener {

    var isMuted: Boolean = false
    val context: WeakReference<Context>?
    val exoPlayback: Playback = advertPlayback.exoPlayback
    /**
     * Keyed by media link, so different Media objects with the same link share one cached position
     * and params.
     */
    val mediaPositions = HashMap<String, Long>()
    val mediaPlaybackParams = HashMap<String, SznPlaybackParameters?>()
    var preparedMedia: Media? = null
    var preparedWidget: PlayerWidget? = null
    val lifecycleEventObserver: LifecycleEventObserver = object : LifecycleEventObserver {
        private var observerListeningPlayback = false
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // The flag is cleared first, so later resumes don't restart playback unless
                    // another ON_PAUSE paused it.
                    if (observerListeningPlayback) {
                        observerListeningPlayback = false
                        // resume playback again as it was playing when was paused
                        requestPlayback(preparedMedia, preparedWidget)
                    }
                }
                Lifecycle.Event.ON_PAUSE -> {
                    // Only pauses when playback is active and still belongs to this manager; if
                    // another manager took the shared playback, nothing is touched and no resume
                    // is scheduled.
                    if (exoPlayback.playbackStates.isPlaying) {
                        // manager playback is active when onPause
                        if ((exoPlayback.currentMedia == preparedMedia) && (exoPlayback.playerWidget == preparedWidget)) {
                            // still playing the same media and widget from this manager
                            pausePlayback(preparedMedia)
                            // Marks that this observer paused playback, so ON_RESUME resumes only
                            // what it paused itself, not playback the user paused.
                            observerListeningPlayback = true
                        }
                    }
                }
                else -> {}
            }
        }
    }

    init {
        context = advertPlayback.context?.let { WeakReference(it) }
        // The shared playback reports to this manager; registering in init means events are
        // received from construction onwards.
        exoPlayback.listenersHolder.registerListener(this)
        // Every manager starts muted until a playback's mute state is cached.
        isMuted = true
        lifecycle?.addObserver(lifecycleEventObserver)
    }

    constructor(
        context: Context,
        initializer: AdvertPlayerInitializer = AdvertPlayerInitializer(),
        lifecycle: Lifecycle? = null
    ) : this(AdvertPlayback.getInstance(context, initializer), lifecycle)

    override val logTag: String
        get() {
        return javaClass.simpleName
    }

    override val isPrintIntoLogcat: Boolean
        get() {
        return true
    }

    /**
     * Pause player only if exoPlayback is playing.
     */
    @Synchronized fun pausePlayback() {
        if (exoPlayback.playbackStates.isPlaying) {
            cacheCurrentPlaybackParameters()
            exoPlayback.pause()
        }
    }

    /**
     * Prepares playback of the media and widget held by this manager.
     */
    @Synchronized fun prepareCurrentManagerPlayback(): Boolean {
        return preparePlayback(preparedMedia, preparedWidget)
    }

    /**
     * Set player to use this [playerWidget] - [PlayerWidget] to render [media].
     * Checks whether is some difference between actual and previous prepared media and widget, may also stop/start/play -
     * depends on whether is already playing or not.
     */
    @Synchronized open fun preparePlayback(media: Media?, playerWidget: PlayerWidget?): Boolean {
        // Fast path: nothing changed and the shared playback already holds this manager's media
        // and widget, so nothing is switched or re-prepared.
        if (media == preparedMedia && playerWidget == preparedWidget) {
            if (media == exoPlayback.currentMedia && playerWidget == exoPlayback.playerWidget) {
                Log.d(logTag, "preparePlayback() playback is already prepared and set to exoPlayback")
                return true
            }
        }
        if (media == null || playerWidget == null) {
            Log.e(logTag, "requestPlayback() media or playerWidget is null")
            return false
        }
        // already playing the requested media in the requested widget
        if (exoPlayback.playbackStates.isPlaying) {
            if (exoPlayback.currentMedia == media && exoPlayback.playerWidget == playerWidget) {
                Log.d(logTag, "preparePlayback() playback is already playing")
                return false
            }
        }
        // until another view prepared use previously used view
        val lastPlayerWidget = exoPlayback.playerWidget
        if (exoPlayback.currentMedia == media) {
            // playback already holds the same media
            preparedMedia = media
            preparedWidget = playerWidget
            if (lastPlayerWidget != playerWidget) {
                exoPlayback.switchViewWithMedia(lastPlayerWidget, playerWidget)
            }
        } else {
            // playback is being prepared for new media
            cacheCurrentPlaybackParameters()
            preparedMedia = media
            preparedWidget = playerWidget
            // get previously really played media
            val mediaToCache = exoPlayback.currentMedia
            // Mute state is carried over from the outgoing media; with no previous media the
            // stored isMuted (true after init) is kept.
            if (mediaToCache != null) {
                isMuted = exoPlayback.isMuted()
            }
            // also check if was muted playback stored
            val mutedState = isMuted
            // get stored media playback position
            val cachedMediaPlaybackPosition = getCachedPlaybackPositionForMedia(media)
            // get stored media playback params
            val cachedMediaPlaybackParams = getCachedPlaybackParamsForMedia(media)
            if (lastPlayerWidget == null) {
                exoPlayback.withView(playerWidget)
            } else {
                exoPlayback.switchViewWithMedia(lastPlayerWidget, playerWidget)
            }
            // The view is attached before setMedia, so the new media renders into playerWidget
            // instead of the previous widget.
            exoPlayback.setMedia(media, cachedMediaPlaybackPosition, cachedMediaPlaybackParams)
            val playbackMutedState = exoPlayback.isMuted()
            // setMedia may reset the mute state, so the carried-over value is applied again.
            if (playbackMutedState != mutedState) {
                exoPlayback.setMute(mutedState)
            }
        }
        // check whether is playing
        if (!exoPlayback.playbackStates.isPlaying) {
            exoPlayback.prepare()
        }
        return true
    }

    /**
     * Checks whether is some difference between actual and previous playback, may also stop/start/play.
     */
    @Synchronized open fun requestPlayback(media: Media?, playerWidget: PlayerWidget?) {
        if (preparePlayback(media, playerWidget)) {
            resumePlayback()
        }
    }

    /**
     * Pauses playback of the media held by this manager.
     */
    @Synchronized fun pauseCurrentManagerPlayback() {
        pausePlayback(preparedMedia)
    }

    /**
     * Requests playback of the media and widget held by this manager.
     */
    @Synchronized fun resumeCurrentManagerPlayback() {
        requestPlayback(preparedMedia, preparedWidget)
    }

    /**
     * Stops current playback.
     */
    @Synchronized open fun stopPlayback() {
        // Clears the prepared pair too, so a later resumeCurrentManagerPlayback passes nulls and
        // preparePlayback returns false.
        preparedMedia = null
        preparedWidget = null
        exoPlayback.stop()
    }

    /**
     * Pause player only if it currently plays the [media].
     */
    @Synchronized open fun pausePlayback(media: Media?) {
        // Comparing against the current media keeps this manager from pausing another manager's
        // playback; a null media matches only when nothing is loaded.
        if (exoPlayback.currentMedia == media) {
            pausePlayback()
        }
    }

    /**
     * Stop player only if it currently plays the [media].
     */
    @Synchronized open fun stopPlayback(media: Media?) {
        // Same guard as pausePlayback(media): only stops when the shared playback holds this
        // media.
        if (exoPlayback.currentMedia == media) {
            stopPlayback()
        }
    }

    /**
     * Resume player only if exoPlayback is not playing.
     */
    @Synchronized fun resumePlayback() {
        if (!exoPlayback.playbackStates.isPlaying) {
            exoPlayback.play()
        }
    }

    fun cacheCurrentPlaybackParameters() {
        // Only the manager's own media and widget are cached; if the shared playback is showing
        // another manager's media, its position and params are left alone so they don't overwrite
        // this manager's entries.
        if (preparedMedia != exoPlayback.currentMedia || preparedWidget != exoPlayback.playerWidget) {
            return
        }
        // Nothing is cached when no media is loaded.
        val mediaToCache = exoPlayback.currentMedia ?: return
        cachePlaybackPositionForMedia(mediaToCache, exoPlayback.playbackStates.contentPositionMs)
        cachePlaybackParamsForMedia(mediaToCache, exoPlayback.playbackParameters)
        // Mute is stored manager-wide, not per media link.
        isMuted = exoPlayback.isMuted()
    }

    /**
     * Caches playback parameters for [media].
     */
    fun cachePlaybackParamsForMedia(media: Media, playbackParameters: SznPlaybackParameters?) {
        mediaPlaybackParams[media.mediaLink] = playbackParameters
    }

    /**
     * Caches playback position for [media].
     */
    fun cachePlaybackPositionForMedia(media: Media, position: Long) {
        mediaPositions[media.mediaLink] = position
    }

    /**
     * Clears cache.
     */
    fun clearCache() {
        mediaPositions.clear()
        mediaPlaybackParams.clear()
    }

    /**
     * Cached [SznPlaybackParameters] for specified [media].
     */
    fun getCachedPlaybackParamsForMedia(media: Media): SznPlaybackParameters? {
        return mediaPlaybackParams[media.mediaLink]
    }

    /**
     * Cached position for specified [media].
     */
    fun getCachedPlaybackPositionForMedia(media: Media): Long {
        // Missing entries start at 0 ms.
        return mediaPositions[media.mediaLink] ?: 0L
    }

    fun getPlayback(): Playback {
        return exoPlayback
    }

    /**
     * Checks whether is [playerHolder] already rendering [exoPlayback].
     */
    fun isActivePlayer(playerHolder: IBaseAdvertVideoViewHolder): Boolean {
        val states = exoPlayback.playbackStates
        // Buffering counts as active; any cast session excludes it, as do null media and a holder
        // showing different media.
        return exoPlayback.currentMedia != null && playerHolder.media == exoPlayback.currentMedia && (states.isPlaying || states.playbackState == Player.STATE_BUFFERING) && !states.isCasting()
    }

    /**
     * Currently playing state.
     */
    fun isPlaying(): Boolean {
        return exoPlayback.playbackStates.isPlaying
    }

    open fun isPreparedMediaAndWidget(media: Media, playerWidget: PlayerWidget): Boolean {
        return preparedMedia == media && preparedWidget == playerWidget
    }
}
