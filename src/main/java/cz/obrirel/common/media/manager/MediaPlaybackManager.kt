/*
 * Coordinates playback for the media service. play and setQueue fill an in-memory queue that is
 * mirrored to MediaQueueManager and the media session. startPlayback then runs PodcastEpisodeModel
 * items on podcastManager and everything else on ttsManager, stopping the other engine first. The
 * engines report back through the IMediaManagerCallback methods, which set state, notify listeners
 * and call updatePlaybackState; that republishes the session's PlaybackStateCompat and hands a
 * rebuilt notification to the initializer. The queue, playlist and downloads lists are refreshed
 * from database LiveData observers. Online TTS broadcasts arrive through OnlineTtsUpdateHandler
 * callbacks, are posted to the main thread, and become queue playback in the BROADCAST context.
 */
package cz.obrirel.common.media.manager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import cz.obrirel.common.R
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.controls.IMediaPlaybackListener
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.offline.IMediaDownloadCallback
import cz.obrirel.common.media.offline.IMediaDownloadState
import cz.obrirel.common.media.offline.MediaDownloadsManager
import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.offline.MediaQueueManager
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.online.IOnlineMediaModel
import cz.obrirel.common.media.online.IOnlineMediaRequest
import cz.obrirel.common.media.online.OnlineTtsMediaModelPart
import cz.obrirel.common.media.online.OnlineTtsUpdateHandler
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.media.service.MediaService
import cz.obrirel.common.media.tts.TtsPlaybackManager
import cz.obrirel.common.media.util.MediaPlaybackSpeed
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.util.MediaPrefs
import cz.obrirel.common.video.IVideoHandler

import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.MultiCaseLambda
import unnamed.TaskRunnable

/**
 * The playback manager the media service owns: it keeps the queue, the user's playlist and the downloads, drives one
 * playback engine at a time (podcasts on [PodcastPlaybackManager], articles on [TtsPlaybackManager]), and mirrors the
 * playback to its listeners and controls, the media session and the media notification.
 */
class MediaPlaybackManager(private val initializer: IMediaPlaybackManagerInitializer) :
    IMediaPlaybackManager, IMediaManagerCallback, IMediaDownloadCallback, IMediaSessionManager {

    private val context: Context = initializer.context
    private val prefs = MediaPrefs.getInstance(context)

    /**
     * Online TTS callbacks post their work through this handler.
     */
    val mainThreadHandler = Handler(Looper.getMainLooper())

    /** Handler the offline checks post their results to. */
    internal val handler: Handler
        get() = mainThreadHandler

    /**
     * Singletons per context, shared with the rest of the app; queue, playlist and downloads
     * changes are written through them.
     */
    internal val playlistManager = MediaPlaylistManager.getInstance(context)
    private val queueManager = MediaQueueManager.getInstance(context)
    private val downloadsManager = MediaDownloadsManager.getInstance(context)
    private val progressManager = MediaProgressManager.getInstance(context)

    /**
     * Both engines live as long as this manager. activeManager is null whenever nothing is
     * playing.
     */
    private val podcastManager = PodcastPlaybackManager(initializer)
    private val ttsManager = TtsPlaybackManager(initializer)
    private var activeManager: IMediaManager? = null

    /** Weak keys, so a registered view or screen is never kept alive by the manager. */
    @JvmField internal val listeners = WeakHashMap<IMediaPlaybackListener, Any?>()

    /**
     * Weak, so a closed screen or video handler is not kept alive; calls through them do nothing
     * once they are gone.
     */
    private var mediaHandlingScreenRef = WeakReference<IMediaServiceHandlingScreen?>(null)
    private var videoHandlerRef = WeakReference<IVideoHandler?>(null)

    private val mediaHandlingScreen: IMediaServiceHandlingScreen?
        get() = mediaHandlingScreenRef.get()

    /**
     * STATE_NONE until the first playback. Every is* getter below is derived from this one value.
     */
    private var state = PlaybackStateCompat.STATE_NONE
    /**
     * Set by pause and consumed once in onPaused; recreateNotification also reads it.
     */
    private var keepInForegroundOnPause = false

    /** Whether the active playback is in the user's playlist, as [PlaylistContainsMediaCheck] last found. */
    internal var activeInUserPlaylist = false

    /**
     * A synchronizedList only locks single calls, so every iteration and compound change below
     * also holds synchronized(mediaQueue).
     */
    private val mediaQueue: MutableList<IBaseMediaModel> = Collections.synchronizedList(mutableListOf())
    /**
     * Replaced whole by the database observers, and locally by the reorder methods until the next
     * database update.
     */
    private var playlist: List<IBaseMediaModel> = emptyList()
    private var downloads: List<MediaDownloadWrap> = emptyList()

    override var playbackContext: IMediaPlaybackContext? = null
        private set

    override var isQueuePlayingOnRepeat: Boolean = false
        private set

    override var activePlayback: IBaseMediaModel? = null
        private set

    override var lastPlayedMedia: IBaseMediaModel? = null
        private set

    /**
     * Starts from the saved preference.
     */
    private var speed: Float = prefs.playbackSpeed

    override val playbackSpeed: Float
        get() = speed

    override var onlineHandler: OnlineTtsUpdateHandler? = null
        private set

    init {
        // The manager receives events from both engines, but download events only from the podcast
        // engine.
        podcastManager.addListener(this)
        podcastManager.addDownloadListener(this)
        ttsManager.addListener(this)

        // the stored queue, playlist and downloads follow the database
        val owner = initializer.lifecycleOwner
        // Each database update rebuilds the queue from the stored rows' media and republishes it
        // to the session. Local queue changes are written to the database, and this observer later
        // replaces the list with the stored state.
        queueManager.getQueueObservable().observe(owner) { list ->
            synchronized(mediaQueue) {
                mediaQueue.clear()
                list?.forEach { mediaQueue.add(it.media) }
            }
            updateSessionQueue()
        }
        playlistManager.getCurrentUserPlaylistObservable().observe(owner) { list ->
            playlist = list.map { it.media }
        }
        downloadsManager.downloadsObservable.observe(owner) { list ->
            downloads = list
        }

        // the last played media is restored, then the session gets the state
        val caseLambda = MultiCaseLambda(this, 24)
        // Restores the last played media in the background, but only if no playback has set it
        // meanwhile, since startPlayback also writes lastPlayedMedia. The completion, normal or
        // failed, is handed to caseLambda.
        initializer.scope.launch {
            val last = queueManager.getLastPlayedMedia()?.media
            if (lastPlayedMedia == null) lastPlayedMedia = last
        }.invokeOnCompletion { caseLambda(it) }
    }

    // ------------------- state ------------------- //

    override val isPlaying: Boolean
        get() = state == PlaybackStateCompat.STATE_PLAYING

    override val isPaused: Boolean
        get() = state == PlaybackStateCompat.STATE_PAUSED

    /**
     * STATE_NONE counts as stopped, so before any playback isStopped is true.
     */
    override val isStopped: Boolean
        get() = state == PlaybackStateCompat.STATE_STOPPED || state == PlaybackStateCompat.STATE_NONE

    override val isLoading: Boolean
        get() = state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_CONNECTING

    override val isError: Boolean
        get() = state == PlaybackStateCompat.STATE_ERROR

    override val isSkipping: Boolean
        get() = state == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT || state == PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS

    override val isSeeking: Boolean
        get() = state == PlaybackStateCompat.STATE_FAST_FORWARDING || state == PlaybackStateCompat.STATE_REWINDING

    /** Without a [mediaId], whether anything is playing or paused; with one, whether that media is. */
    override fun isPlayingOrPaused(mediaId: String?): Boolean =
        isPlayingOrPaused && (mediaId == null || activePlayback?.mediaId == mediaId)

    /**
     * PODCAST is reported when no engine is active.
     */
    override val playbackType: IMediaManager.PlaybackType
        get() = activeManager?.getPlaybackType() ?: IMediaManager.PlaybackType.PODCAST

    override val availablePlaybackSpeeds: List<Float>
        get() = MediaPlaybackSpeed.values().map { it.value }

    override val isDownloadWifiOnly: Boolean
        get() = prefs.isWifiOnlyDownloadEnabled

    override fun isDataSaverEnabled(): Boolean = prefs.isDataSaverEnabled

    override val mediaSessionToken: MediaSessionCompat.Token?
        get() = initializer.mediaSessionCompat?.sessionToken

    /**
     * Built fresh on every read. Next is offered when a next item exists, or when the queue
     * repeats and is not empty. A position of -1 (no engine) is clamped to 0.
     */
    override val playbackState: PlaybackStateCompat
        get() {
            val model = activePlayback
            val builder = PlaybackStateCompat.Builder()
                .setActions(
                    getParcelStateAction(
                        getPreviousInQueue() != null,
                        getNextInQueue() != null || (isQueuePlayingOnRepeat && mediaQueue.isNotEmpty()),
                        isPlayingAd(),
                        model is cz.obrirel.common.media.model.ISeekableModel,
                        state
                    )
                )
                .setState(state, getPosition().coerceAtLeast(0L), playbackSpeed)
                .setBufferedPosition(getBufferedPosition().coerceAtLeast(0L))
            // The active queue item id is the position of the first queue entry with the active
            // mediaId, matching the ids from updateSessionQueue. It is left unset when the active
            // media is not queued.
            synchronized(mediaQueue) {
                val index = model?.let { active -> mediaQueue.indexOfFirst { it.mediaId == active.mediaId } } ?: -1
                if (index >= 0) builder.setActiveQueueItemId(index.toLong())
            }
            // Custom actions are read from the data provider on every build, which is what lets
            // resetCustomPlaybackActions refresh them.
            initializer.mediaDataProvider.getCustomPlaybackActions().forEach {
                builder.addCustomAction(
                    PlaybackStateCompat.CustomAction.Builder(it.action, it.name, it.icon).setExtras(it.mExtras).build()
                )
            }
            return builder.build()
        }

    // ------------------- listeners and controls ------------------- //

    override fun addListener(listener: IMediaPlaybackListener) {
        // The map value is always null; adding the same listener again changes nothing.
        listeners[listener] = null
        // a control added during playback shows it at once
        val model = activePlayback
        if (model != null && listener is IMediaControl && isPlaybackActive) {
            listener.linkActivePlayback(model)
        }
    }

    override fun removeListener(listener: IMediaPlaybackListener) {
        listeners.remove(listener)
    }

    /**
     * A new list is returned, so listeners may add or remove themselves while being called without
     * touching the map under iteration.
     */
    override fun getListeners(): List<IMediaPlaybackListener> = listeners.keys.filterNotNull()

    override fun getControllers(): List<IMediaControl> = getListeners().filterIsInstance<IMediaControl>()

    /**
     * Only IMediaControl listeners are removed; other listeners stay registered.
     */
    override fun clearControllers() {
        getControllers().forEach { listeners.remove(it) }
    }

    override fun getLinkedMini(context: Context): MediaMiniPlayer? =
        getControllers().filterIsInstance<MediaMiniPlayer>().firstOrNull { it.context == context }

    override fun setMediaHandlingScreen(handlingScreen: IMediaServiceHandlingScreen?) {
        mediaHandlingScreenRef = WeakReference(handlingScreen)
        ttsManager.setMediaHandlingScreen(handlingScreen)
    }

    override fun setVideoHandlingScreen(handlingScreen: IVideoHandler?) {
        videoHandlerRef = WeakReference(handlingScreen)
    }

    override fun setActiveTtsAdapter(adapter: ITtsEnabledAdapter?) {
        ttsManager.setTtsAdapter(adapter)
    }

    // ------------------- playback ------------------- //

    override fun isPlayingAd(): Boolean = activeManager?.isPlayingAd() ?: false

    override fun getAdModel(): IMediaAdModel? = activeManager?.getAdModel()

    override fun getPosition(): Long = activeManager?.getPosition() ?: -1

    override fun getBufferedPosition(): Long = activeManager?.getBufferedPosition() ?: -1

    override fun getDuration(): Long = activeManager?.getDuration() ?: -1

    override fun getAdsStartPositionsMs(): LongArray = activeManager?.getAdsStartPositionsMs() ?: longArrayOf()

    override fun getAds(): Collection<IMediaAdModel> = activeManager?.getAds() ?: emptyList()

    override fun isCasting(): Boolean = activeManager?.isCasting() ?: false

    override fun play(model: IBaseMediaModel) {
        // Keeps the current context (NONE when there is none) and the repeat setting, and does not
        // replace the queue.
        play(model, null, playbackContext ?: MediaPlaybackContext.NONE, isQueuePlayingOnRepeat)
    }

    override fun play(
        model: IBaseMediaModel,
        mediaQueue: List<IBaseMediaModel>?,
        playbackContext: IMediaPlaybackContext,
        repeatQueue: Boolean,
        overrideStartPosition: Long?
    ) {
        // With a list, the queue is replaced. Without one, the model is appended unless its
        // mediaId is already queued. Example: queue [a, b] and play(c) give [a, b, c].
        if (mediaQueue != null) {
            setQueue(mediaQueue, playbackContext, repeatQueue)
        } else {
            this.playbackContext = playbackContext
            isQueuePlayingOnRepeat = repeatQueue
            if (this.mediaQueue.none { it.mediaId == model.mediaId }) addToQueue(model)
        }
        startPlayback(model, overrideStartPosition)
    }

    /**
     * Anything that is not a PodcastEpisodeModel goes to the TTS engine.
     */
    private fun managerFor(model: IBaseMediaModel): IMediaManager =
        if (model is PodcastEpisodeModel) podcastManager else ttsManager

    private fun startPlayback(model: IBaseMediaModel, overrideStartPosition: Long? = null) {
        Log.d(TAG, "startPlayback() called with: model = $model")
        val manager = managerFor(model)
        // The old engine is stopped only when switching engines; the same engine is simply asked
        // to play the new model. Once activeManager points to the new engine, a later onStopped
        // from the old one is ignored.
        if (activeManager != null && activeManager != manager) activeManager?.stop()
        activeManager = manager
        activePlayback = model
        lastPlayedMedia = model
        // Reset for the new media; the PlaylistContainsMediaCheck launched below sets it again.
        activeInUserPlaylist = false
        queueManager.setLastPlayedMedia(model)
        // Stays buffering until the engine reports onStarted or onError.
        state = PlaybackStateCompat.STATE_BUFFERING

        // audio takes over from the videos of the screen
        videoHandlerRef.get()?.pauseAllPlayers()

        // Listeners hear of the new playback before controls are linked to it and before the
        // session gets its metadata and state.
        getListeners().forEach { it.onInitPlayback(model) }
        getControllers().forEach { it.linkActivePlayback(model) }
        initializer.mediaSessionCompat?.apply {
            isActive = true
            setMetadata(createMetadata(model))
        }
        initializer.onStartPlayback()
        updatePlaybackState()
        initializer.scope.launch { PlaylistContainsMediaCheck(this@MediaPlaybackManager, model).run() }

        // An explicit start position is used as given. Otherwise the stored position is clamped to
        // at least 0, so -1 starts at 0. The identity check on Main drops this start if another
        // startPlayback replaced the model while the position was loading.
        if (manager === podcastManager) {
            initializer.scope.launch {
                // a finished media starts over, an unfinished one where it was left
                val start = overrideStartPosition
                    ?: progressManager.getCurrentUserStartPositionForMedia(model.mediaId).coerceAtLeast(0L)
                withContext(Dispatchers.Main) {
                    if (activePlayback === model) {
                        podcastManager.play(model, start)
                        podcastManager.setPlaybackSpeed(playbackSpeed)
                    }
                }
            }
        } else {
            // TTS starts at once with no stored position, and its speed is set after play.
            manager.play(model)
            manager.setPlaybackSpeed(playbackSpeed)
        }
    }

    override fun pause(keepInForeground: Boolean) {
        // Remembered until the engine's onPaused arrives.
        keepInForegroundOnPause = keepInForeground
        activeManager?.pause()
    }

    override fun resume() {
        // Resuming audio pauses the screen's videos, as starting does.
        videoHandlerRef.get()?.pauseAllPlayers()
        activeManager?.resume()
    }

    override fun stop() {
        Log.d(TAG, "stop() called")
        // onPlaybackStopped runs here even if the engine also reports onStopped; its guard makes
        // the second call do nothing.
        activeManager?.stop()
        onPlaybackStopped()
    }

    private fun onPlaybackStopped() {
        // Returns when already stopped with nothing active, so repeated stops notify listeners
        // only once.
        if (activePlayback == null && state == PlaybackStateCompat.STATE_STOPPED) return
        activePlayback = null
        activeManager = null
        state = PlaybackStateCompat.STATE_STOPPED
        getListeners().forEach { it.onStopPlayback() }
        updatePlaybackState()
        // The session becomes inactive only after the stopped state has been published to it.
        initializer.mediaSessionCompat?.isActive = false
        initializer.onStopPlayback(true)
    }

    override fun release() {
        // Releases the engines and the online handler, but leaves the session, listeners and queue
        // as they are.
        onlineHandler?.stop()
        podcastManager.release()
        ttsManager.release()
    }

    override fun skipAd() {
        activeManager?.skipAd()
    }

    override fun clickAd() {
        activeManager?.clickAd()
    }

    override fun rewind() {
        activeManager?.rewind()
        getListeners().forEach { it.onRewind() }
    }

    override fun fastForward() {
        activeManager?.fastForward()
        getListeners().forEach { it.onFastForward() }
    }

    override fun seekTo(position: Long) {
        activeManager?.seekTo(position)
    }

    override fun setPlaybackSpeed(speed: Float) {
        // A user change is saved to preferences, unlike a change reported by an engine in
        // onPlaybackSpeedChange.
        this.speed = speed
        prefs.savePlaybackSpeed(speed)
        activeManager?.setPlaybackSpeed(speed)
        getListeners().forEach { it.onChangePlaybackSpeed(speed) }
        updatePlaybackState()
    }

    override fun toggleDataSaver(saveData: Boolean) {
        prefs.saveDataSaver(saveData)
        podcastManager.toggleDataSaver(saveData)
    }

    override fun playLast() {
        // Goes through play(model), so the current context and repeat setting are kept.
        lastPlayedMedia?.let { play(it) }
    }

    override fun quickTTS(text: String) {
        ttsManager.getTtsInstance().quickSpeak(context, text)
    }

    /** A custom action of the media session: Android Auto seeking goes to the engine, the rest to the data provider. */
    fun handleCustomAction(action: String) {
        // Action strings are compared literally.
        when (action) {
            "cz.obrirel.common.media.action.AUTO_REWIND_ACTION",
            "cz.obrirel.common.media.action.AUTO_FAST_FORWARD_ACTION" -> activeManager?.handleAutoCustomPlaybackAction(action)
            else -> initializer.mediaDataProvider.handleCustomPlaybackAction(action)
        }
    }

    /** Publishes the playback state again, with the data provider's current custom actions. */
    fun resetCustomPlaybackActions() {
        updatePlaybackState()
    }

    // ------------------- queue ------------------- //

    override val queue: List<IBaseMediaModel>
        get() = synchronized(mediaQueue) { mediaQueue.toList() }

    override fun getNextInQueue(cursor: IBaseMediaModel?): IBaseMediaModel? = queueNeighbour(cursor, 1)

    override fun getPreviousInQueue(cursor: IBaseMediaModel?): IBaseMediaModel? = queueNeighbour(cursor, -1)

    private fun queueNeighbour(cursor: IBaseMediaModel?, step: Int): IBaseMediaModel? {
        // Starts from the cursor, or from the active playback. Items are found by mediaId, first
        // occurrence. Example: queue [a, b, c] and cursor b give c for step 1 and a for step -1.
        // At either end, or when the cursor is not queued, the result is null.
        val at = cursor ?: activePlayback ?: return null
        synchronized(mediaQueue) {
            val index = mediaQueue.indexOfFirst { it.mediaId == at.mediaId }
            if (index < 0) return null
            return mediaQueue.getOrNull(index + step)
        }
    }

    override fun setQueue(mediaList: List<IBaseMediaModel>?, playbackContext: IMediaPlaybackContext, repeatQueue: Boolean) {
        this.playbackContext = playbackContext
        isQueuePlayingOnRepeat = repeatQueue
        // The local list is replaced before the database write, so reads see the new queue right
        // away; a null list clears it.
        synchronized(mediaQueue) {
            mediaQueue.clear()
            mediaList?.let { mediaQueue.addAll(it) }
        }
        queueManager.setQueue(mediaList)
        updateSessionQueue()
    }

    override fun addToQueue(model: IBaseMediaModel) {
        synchronized(mediaQueue) {
            // A duplicate mediaId is ignored, with no database write or session update.
            if (mediaQueue.any { it.mediaId == model.mediaId }) return
            mediaQueue.add(model)
        }
        queueManager.addToQueue(model)
        updateSessionQueue()
    }

    override fun removeFromQueue(model: IBaseMediaModel) {
        // Removes every entry with that mediaId.
        synchronized(mediaQueue) { mediaQueue.removeAll { it.mediaId == model.mediaId } }
        queueManager.deleteFromQueue(model)
        updateSessionQueue()
    }

    override fun deleteQueue() {
        synchronized(mediaQueue) { mediaQueue.clear() }
        queueManager.deleteQueue()
        updateSessionQueue()
    }

    override fun changeQueuePosition(oldPosition: Int, newPosition: Int) {
        val reordered = synchronized(mediaQueue) {
            // Positions outside the queue are ignored. Example: [a, b, c] moving 0 to 2 removes a
            // to give [b, c], then inserts it to give [b, c, a]. The snapshot is written outside
            // the lock.
            if (oldPosition !in mediaQueue.indices || newPosition !in mediaQueue.indices) return
            mediaQueue.add(newPosition, mediaQueue.removeAt(oldPosition))
            mediaQueue.toList()
        }
        queueManager.updateQueuePositions(reordered)
        updateSessionQueue()
    }

    override fun setPlayCurrentQueueOnRepeat(repeatQueue: Boolean) {
        isQueuePlayingOnRepeat = repeatQueue
        updatePlaybackState()
    }

    override fun skipToPrevious(cursor: IBaseMediaModel?) {
        // Does not wrap; at the first item nothing happens.
        getPreviousInQueue(cursor)?.let { startPlayback(it) }
    }

    override fun skipToNext(cursor: IBaseMediaModel?) {
        // At the end of the queue, playback wraps to the first item when repeating and does
        // nothing otherwise. Example: [a, b] playing b with repeat gives a.
        val next = getNextInQueue(cursor) ?: (if (isQueuePlayingOnRepeat) queue.firstOrNull() else null) ?: return
        startPlayback(next)
    }

    /** Plays the queue item the media session names by its queue id (its position in the queue). */
    fun skipToQueueItem(id: Long) {
        // The id is a position, as set in updateSessionQueue; an out-of-range id is ignored.
        queue.getOrNull(id.toInt())?.let { startPlayback(it) }
    }

    // ------------------- playlist and downloads ------------------- //

    override fun getUserPlaylist(): List<IBaseMediaModel> = playlist

    /**
     * For the active media, the cached check result counts too, so a fresh add shows before the
     * playlist observer catches up.
     */
    override fun isInUserPlaylist(media: IBaseMediaModel): Boolean =
        if (media.mediaId == activePlayback?.mediaId && activeInUserPlaylist) true
        else playlist.any { it.mediaId == media.mediaId }

    override fun addToPlaylist(model: IBaseMediaModel) {
        playlistManager.addToCurrentUsersPlaylist(model)
        // Keeps the cached flag in step with the add, without waiting for the database.
        if (model.mediaId == activePlayback?.mediaId) activeInUserPlaylist = true
    }

    override fun removeFromPlaylist(model: IBaseMediaModel) {
        playlistManager.deleteFromCurrentUsersPlaylist(model)
        if (model.mediaId == activePlayback?.mediaId) activeInUserPlaylist = false
    }

    override fun deletePlaylist() {
        playlistManager.deleteCurrentUsersPlaylist()
        activeInUserPlaylist = false
    }

    override fun changePlaylistPosition(oldPosition: Int, newPosition: Int) {
        val list = playlist.toMutableList()
        // Invalid positions are ignored. The reordered list is used locally until the playlist
        // observer delivers the stored order.
        if (oldPosition !in list.indices || newPosition !in list.indices) return
        list.add(newPosition, list.removeAt(oldPosition))
        playlist = list
        playlistManager.updateCurrentUsersPlaylistPositions(list)
    }

    override fun setPlaylistAutoRemove(value: Boolean) {
        prefs.savePlaylistAutoRemove(value)
    }

    override fun getDownloadsList(): List<MediaDownloadWrap> = downloads

    /**
     * Only downloads in STATE_OFFLINE count as downloaded.
     */
    override fun getDownloadedMediaList(): List<IDownloadableMediaModel> =
        downloads.filter { it.downloadState == IMediaDownloadState.STATE_OFFLINE }.map { it.media }

    override fun changeDownloadsPosition(oldPosition: Int, newPosition: Int) {
        val list = downloads.toMutableList()
        if (oldPosition !in list.indices || newPosition !in list.indices) return
        list.add(newPosition, list.removeAt(oldPosition))
        downloads = list
        downloadsManager.updateDownloadsPositions(list.map { it.media })
    }

    override fun downloadMedia(model: IDownloadableMediaModel) = podcastManager.downloadMedia(model)

    override fun pauseDownload(model: IDownloadableMediaModel) = podcastManager.pauseDownload(model)

    override fun resumeDownload(model: IDownloadableMediaModel) = podcastManager.resumeDownload(model)

    override fun deleteDownloadedMedia(model: IDownloadableMediaModel) = podcastManager.deleteDownloadedMedia(model)

    override fun setDownloadOnWifiOnly(wifiOnly: Boolean, foreground: Boolean) {
        prefs.saveWifiOnlyDownload(wifiOnly)
        podcastManager.setDownloadOnWifiOnly(wifiOnly, foreground)
    }

    override fun deleteAllDownloads() = podcastManager.deleteAllDownloads()

    override fun resumeAllDownloads() = podcastManager.resumeAllDownloads()

    override fun pauseAllDownloads() = podcastManager.pauseAllDownloads()

    override fun onUpdateDownloadState(mediaId: String, state: Int, percentDownloaded: Int) {
        // Any change of any download reloads the browser's downloaded root.
        initializer.reloadMediaBrowserRoots("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_DOWNLOADED")
    }

    override fun onError(mediaId: String, errorCode: Int) {
        // the screen is handed the code (it picks the message); a code with no message shows none
        if (IMediaPlaybackManager.MediaDownloadError.getErrorMessageRes(errorCode) != 0) mediaHandlingScreen?.onMediaDownloadError(errorCode)
    }

    override fun notifyUserChanged(userId: String?) {
        playlistManager.notifyUserChanged(userId)
        progressManager.notifyUserChanged(userId)
        // The data provider decides which browser roots depend on the user.
        initializer.reloadMediaBrowserRoots(*initializer.mediaDataProvider.getItemsToReloadOnUserChange())
    }

    // ------------------- online TTS ------------------- //

    override fun isActiveOnline(id: String?): Boolean =
        id != null && onlineHandler?.model?.id == id && onlineHandler?.isFinished?.get() != true

    override fun startOnline(request: IOnlineMediaRequest?) {
        // The previous handler is stopped first; a null request leaves no handler.
        onlineHandler?.stop()
        onlineHandler = request?.let { OnlineTtsUpdateHandler(context, it, this) }
        onlineHandler?.start()
    }

    override fun onOnlineModelLoaded(model: IOnlineMediaModel?) {
        // Handled on the main thread through mainThreadHandler.
        mainThreadHandler.post(TaskRunnable(this, model, 17))
    }

    override fun onOnlineModelUnknownState(model: IOnlineMediaModel?) {
        mainThreadHandler.post(TaskRunnable(this, model, 17))
    }

    override fun onOnlineModelStarted(model: IOnlineMediaModel, isActiveOrigin: Boolean) {
        // joining a running broadcast starts at its latest part
        if (isActiveOrigin) model.applyFinishedExceptLatest()
        // Playback is started from the main thread.
        mainThreadHandler.post { playOnline(model) }
    }

    override fun onActiveOnlineModelUpdated(model: IOnlineMediaModel) {
        mainThreadHandler.post {
            // New unfinished parts are appended to the queue, and addToQueue skips those already
            // queued. Playback restarts only when nothing is playing and the active item is empty
            // or an online part, so other media is not interrupted.
            model.unfinishedDataset.forEach { addToQueue(it) }
            // a broadcast that waited for new parts goes on
            if (!isPlaybackActive && (activePlayback == null || activePlayback is OnlineTtsMediaModelPart)) playOnline(model)
        }
    }

    override fun onOnlineModelAwaitBefore(model: IOnlineMediaModel) {
        mainThreadHandler.post(TaskRunnable(this, model, 17))
    }

    override fun onOnlineModelFinished(model: IOnlineMediaModel) {
        // The handler is stopped but kept, unlike in onFinishedOnlineModelPlayback, which also
        // drops it and stops playback.
        onlineHandler?.stop()
    }

    override fun onFinishedOnlineModelPlayback(model: IOnlineMediaModel) {
        onlineHandler?.stop()
        onlineHandler = null
        mainThreadHandler.post { stop() }
    }

    private fun playOnline(model: IOnlineMediaModel) {
        // Nothing happens without an unfinished part. The queue becomes the unfinished parts, in
        // the BROADCAST context and without repeat.
        val part = model.firstUnfinished ?: return
        play(part, model.unfinishedDataset, MediaPlaybackContext.BROADCAST, false)
    }

    // ------------------- engine callbacks ------------------- //

    override fun onAdsLoaded(manager: IMediaManager, model: IBaseMediaModel, ads: Collection<IMediaAdModel>) {
        getListeners().forEach { it.onAdsLoaded(model, ads) }
    }

    override fun onAdPlaying(manager: IMediaManager, model: IBaseMediaModel, ad: IMediaAdModel) {
        getListeners().forEach { it.onAdPlaying(ad) }
        updatePlaybackState()
    }

    override fun onAdClicked(manager: IMediaManager, model: IBaseMediaModel, ad: IMediaAdModel) {
        mediaHandlingScreen?.onMediaAdClickPerformed(ad)
    }

    override fun onAdStopped(manager: IMediaManager, model: IBaseMediaModel, ad: IMediaAdModel) {
        getListeners().forEach { it.onAdStopped(ad) }
        updatePlaybackState()
    }

    override fun onStarted(manager: IMediaManager, model: IBaseMediaModel) {
        state = PlaybackStateCompat.STATE_PLAYING
        getListeners().forEach { it.onStartPlayback(model) }
        updatePlaybackState()
    }

    override fun onPaused(manager: IMediaManager, model: IBaseMediaModel, keepInForeground: Boolean) {
        state = PlaybackStateCompat.STATE_PAUSED
        getListeners().forEach { it.onPausePlayback() }
        // The notification stays in the foreground when either the engine or the pause caller
        // asked for it; the caller's flag is then cleared.
        updatePlaybackState(keepInForeground || keepInForegroundOnPause)
        keepInForegroundOnPause = false
    }

    override fun onResumed(manager: IMediaManager, model: IBaseMediaModel) {
        state = PlaybackStateCompat.STATE_PLAYING
        getListeners().forEach { it.onResumePlayback() }
        updatePlaybackState()
    }

    override fun onStopped(manager: IMediaManager, model: IBaseMediaModel) {
        // A callback from an engine that is no longer active is ignored.
        if (manager === activeManager) onPlaybackStopped()
    }

    override fun onPositionAbsolute(manager: IMediaManager, model: IBaseMediaModel, position: Long, bufferedPosition: Long) {
        // Position ticks go only to controls and do not republish the session state.
        getControllers().forEach { it.setPositionAbsolute(position) }
    }

    override fun onPositionRelative(manager: IMediaManager, model: IBaseMediaModel, progressPct: Int, bufferedPct: Int) {
        getControllers().forEach {
            it.setProgressPercent(progressPct)
            it.setBufferedProgressPercent(bufferedPct)
        }
    }

    override fun onSeek(manager: IMediaManager, model: IBaseMediaModel, position: Long, bufferedPosition: Long) {
        getListeners().forEach { it.onSeek(position) }
        updatePlaybackState()
    }

    override fun onCastStarted(manager: IMediaManager, model: IBaseMediaModel) {
        updatePlaybackState()
    }

    override fun onCastFinished(manager: IMediaManager, model: IBaseMediaModel) {
        updatePlaybackState()
    }

    override fun onMediaProgressUpdate(manager: IMediaManager, model: IBaseMediaModel, position: Long, isFinished: Boolean) {
        progressManager.setCurrentProgress(model, position, isFinished)
    }

    override fun onPlaybackSpeedChange(manager: IMediaManager, model: IBaseMediaModel, speed: Float) {
        this.speed = speed
        getListeners().forEach { it.onChangePlaybackSpeed(speed) }
        updatePlaybackState()
    }

    override fun onError(manager: IMediaManager, model: IBaseMediaModel, errorCode: Int) {
        state = PlaybackStateCompat.STATE_ERROR
        getListeners().forEach { it.onPlaybackError(model, errorCode) }
        updatePlaybackState()
        // Listeners always hear of the error, but the screen is told only when the code has a
        // message resource.
        if (IMediaPlaybackManager.MediaPlaybackError.getErrorMessageRes(errorCode) != 0) mediaHandlingScreen?.onMediaPlaybackError(errorCode)
    }

    override fun onPlaybackWaiting(manager: IMediaManager, model: IBaseMediaModel) {
        state = PlaybackStateCompat.STATE_BUFFERING
        updatePlaybackState()
    }

    override fun onFinished(manager: IMediaManager, model: IBaseMediaModel) {
        // Progress is stored as complete at the full duration, so the next start comes from the
        // progress manager's position for a finished media.
        progressManager.setCurrentProgress(model, model.mediaDuration, true)
        if (prefs.isPlaylistAutoRemove && isInUserPlaylist(model)) removeFromPlaylist(model)
        getListeners().forEach { it.onFinishedPlayback(model) }
        // An online part is marked finished and the handler is told, so it can move on to the next
        // part.
        if (model is OnlineTtsMediaModelPart) {
            model.isFinished = true
            onlineHandler?.notifyPartFinished(model)
        }
        // The next item, or the first one when repeating; otherwise the data provider hears that
        // the queue ended before playback stops.
        val next = getNextInQueue(model) ?: (if (isQueuePlayingOnRepeat) queue.firstOrNull() else null)
        if (next != null) {
            startPlayback(next)
        } else {
            initializer.mediaDataProvider.onCurrentQueueFinished(model, playbackContext)
            stop()
        }
    }

    // ------------------- media session and notification ------------------- //

    private fun createMetadata(model: IBaseMediaModel): MediaMetadataCompat =
        MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, model.mediaId)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, model.mediaTitle)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, model.originTitle)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, model.originTitle)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                initializer.mediaDataProvider.getPreferredMediaImageURL(model))
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, model.mediaDuration)
            .build()

    /** Publishes the queue to the media session; each item's queue id is its position. */
    private fun updateSessionQueue() {
        // Each item's queue id is its current position, so a reorder renumbers the items.
        // playbackState and skipToQueueItem rely on the same numbering.
        val items = queue.mapIndexed { index, model ->
            MediaSessionCompat.QueueItem(
                MediaDescriptionCompat.Builder()
                    .setMediaId(model.mediaId)
                    .setTitle(model.mediaTitle)
                    .setSubtitle(model.originTitle)
                    .build(),
                index.toLong()
            )
        }
        initializer.mediaSessionCompat?.setQueue(items)
    }

    /** Publishes the playback state to the session and updates the notification while something is playing. */
    internal fun updatePlaybackState(keepInForeground: Boolean = isPlaying || isLoading) {
        initializer.mediaSessionCompat?.setPlaybackState(playbackState)
        val model = activePlayback ?: return
        val data = MediaPlaybackManagerNotificationData.createFromModel(context, model)
        initializer.onMediaNotificationUpdate(buildNotification(data, model), data.notificationId, model, keepInForeground)
    }

    override fun recreateNotification(context: Context) {
        // A paused playback stays in the foreground only when its pause asked for it.
        updatePlaybackState(isPlaying || isLoading || isPaused && keepInForegroundOnPause)
    }

    private fun buildNotification(data: MediaPlaybackManagerNotificationData, model: IBaseMediaModel): android.app.Notification {
        // The channel depends on the launch identifier, and a channel is created only when
        // missing.
        if (data.launchIntentIdentifier == LaunchIntentIdentifier.ONLINE_TTS) {
            createOnlineNotificationChannelIfNeeded(context)
        } else {
            createMediaNotificationChannelIfNeeded(context)
        }
        // The content intent comes from the active engine, or from the engine the model would use.
        val contentIntent = (activeManager ?: managerFor(model)).getContentIntent(context)
        val builder = NotificationCompat.Builder(context, data.channelId)
            // models that are neither podcast nor TTS come without an icon
            .setSmallIcon(if (data.smallIcon != 0) data.smallIcon else R.drawable.ic_podcast)
            .setContentTitle(data.contentTitle)
            .setContentText(data.contentText)
            .setCategory(data.category)
            .setContentIntent(contentIntent)
            .setDeleteIntent(actionIntent(IMediaPlaybackManager.MEDIA_NOTIFICATION_KEYCODE_DESTROY))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .setSilent(true)

        // compact holds the action indexes shown in the compact view. During an ad, only "Skip ad"
        // at index 0 appears. Otherwise it is the index of Play or Pause, which equals the number
        // of actions added before it. Example: with Previous and Rewind present, Play/Pause is
        // action 2, so compact is [2].
        val compact = mutableListOf<Int>()
        var actionCount = 0
        if (isPlayingAd()) {
            builder.addAction(android.R.drawable.ic_media_next, "Skip ad",
                actionIntent(IMediaPlaybackManager.MEDIA_NOTIFICATION_KEYCODE_SKIP_AD))
            compact.add(0)
        } else {
            if (getPreviousInQueue() != null) {
                builder.addAction(android.R.drawable.ic_media_previous, "Previous",
                    actionIntent(IMediaPlaybackManager.MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_PREVIOUS))
                actionCount++
            }
            if (model is cz.obrirel.common.media.model.ISeekableModel) {
                builder.addAction(android.R.drawable.ic_media_rew, "Rewind",
                    actionIntent(IMediaPlaybackManager.MEDIA_NOTIFICATION_KEYCODE_REWIND))
                actionCount++
            }
            compact.add(actionCount)
            // Play is offered when paused, stopped or in error; Pause is offered otherwise,
            // loading included.
            if (isPaused || isStopped || isError) {
                builder.addAction(android.R.drawable.ic_media_play, "Play",
                    actionIntent(IMediaPlaybackManager.MEDIA_NOTIFICATION_KEYCODE_PLAY))
            } else {
                builder.addAction(android.R.drawable.ic_media_pause, "Pause",
                    actionIntent(IMediaPlaybackManager.MEDIA_NOTIFICATION_KEYCODE_PAUSE))
            }
            if (model is cz.obrirel.common.media.model.ISeekableModel) {
                builder.addAction(android.R.drawable.ic_media_ff, "Fast forward",
                    actionIntent(IMediaPlaybackManager.MEDIA_NOTIFICATION_KEYCODE_FAST_FORWARD))
            }
            if (getNextInQueue() != null) {
                builder.addAction(android.R.drawable.ic_media_next, "Next",
                    actionIntent(IMediaPlaybackManager.MEDIA_NOTIFICATION_KEYCODE_SKIP_TO_NEXT))
            }
            initializer.mediaDataProvider.getCustomNotificationActions().forEach { custom ->
                val intent = Intent(context, MediaService::class.java)
                    .setAction(MediaConstants.MEDIA_NOTIFICATION_CUSTOM_ACTION)
                    .putExtra(MediaConstants.MEDIA_NOTIFICATION_CUSTOM_ACTION, custom.action)
                // The request code is the action string's hash code, so each custom action gets
                // its own PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras.
                builder.addAction(custom.icon, custom.name, PendingIntent.getService(context, custom.action.hashCode(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            }
        }
        builder.setStyle(
            androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSessionToken)
                .setShowActionsInCompactView(*compact.toIntArray())
        )
        return builder.build()
    }

    private fun actionIntent(@IMediaPlaybackManager.MediaNotificationAction code: Int): PendingIntent {
        val intent = Intent(context, MediaService::class.java)
            .setAction(MediaConstants.MEDIA_NOTIFICATION_ACTION)
            .putExtra(MediaConstants.MEDIA_NOTIFICATION_ACTION, code)
        // The action code doubles as the request code. The intents differ only in extras, which
        // Android ignores when matching PendingIntents, so distinct codes are what keep the
        // actions apart.
        return PendingIntent.getService(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    override fun createMediaNotificationChannelIfNeeded(context: Context) {
        createChannel(context, MediaConstants.MEDIA_NOTIFICATION_CHANNEL_ID,
            context.getString(R.string.throwaway_notification_channel), MediaConstants.MEDIA_PLAYBACK_NOTIFICATION_IMPORTANCE)
    }

    override fun createOnlineNotificationChannelIfNeeded(context: Context) {
        createChannel(context, MediaConstants.MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID,
            context.getString(R.string.online_notification_title), MediaConstants.ONLINE_PLAYBACK_NOTIFICATION_IMPORTANCE)
    }

    private fun createChannel(context: Context, id: String, name: String, importance: Int) {
        val manager = NotificationManagerCompat.from(context)
        // An existing channel is left exactly as it is.
        if (manager.getNotificationChannel(id) != null) return
        manager.createNotificationChannel(NotificationChannel(id, name, importance).apply {
            setSound(null, null)
            // Sound is off in every case, and vibration is on only above IMPORTANCE_LOW.
            enableVibration(importance > NotificationManager.IMPORTANCE_LOW)
            setShowBadge(false)
        })
    }

    override fun getContentIntent(context: Context): PendingIntent =
        (activeManager ?: podcastManager).getContentIntent(context)

    companion object {
        private const val TAG = "MediaPlaybackManager"
    }
}
