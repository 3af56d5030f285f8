/*
 * Drives podcast episode playback and offline downloads through one player object and one
 * downloader, and turns their events into calls on registered manager and download listeners. play
 * fetches playback data for an episode on an IO coroutine, builds a media description with
 * analytics, artwork, notification text and advert positions, and hands it to the player on the
 * main thread. Player events come back through the PlayerListener overrides; these keep the
 * current episode, the ad model, the start and recovery flags and the cached percentages, then
 * notify listeners. Every player-event notification needs a non-null episode, so once stop clears
 * it, later events reach no listener. Download commands run on IO coroutines, and download
 * progress is mapped to media ids through MediaDownloadsManager before it is posted to download
 * listeners on the main thread.
 */
package cz.obrirel.common.media.podcast

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.media3.common.C
import androidx.media3.common.Player

import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.manager.IMediaManager
import cz.obrirel.common.media.manager.IMediaManagerCallback
import cz.obrirel.common.media.manager.IMediaManagerInitializer
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.media.offline.IMediaDownloadCallback
import cz.obrirel.common.media.offline.IMediaDownloadManager
import cz.obrirel.common.media.offline.MediaDownloadsManager
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.podcast.model.PodcastAdModel
import cz.obrirel.common.media.podcast.model.PodcastAdModel.Companion.toPodcastAdModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData
import cz.obrirel.common.stat.StatUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.MediaPrefs
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.DownloadObserver
import cz.obrirel.exo2.iface.Downloader
import cz.obrirel.exo2.iface.Hit
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.model.DefaultSznExo2Analytics
import cz.obrirel.exo2.model.DefaultSznExo2Media
import cz.obrirel.exo2.model.DefaultSznExo2MediaArtSource
import cz.obrirel.exo2.model.DefaultSznExo2NotificationMedia
import cz.obrirel.exo2.model.ad.DefaultSznExo2AdvertPosition

import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import unnamed.IntentApi29Compat
import unnamed.PipState
import unnamed.PodcastPlaybackCallback

@SuppressLint("UnsafeOptInUsageError")
class PodcastPlaybackManager(
	mediaInitializer: IMediaManagerInitializer
) : IMediaManager,
	IMediaDownloadManager,
	IUniversalErrorListener,
	PlayerListener,
	DownloadObserver {
	internal val context = mediaInitializer.context
	private val scope = mediaInitializer.scope
	private val initializer = mediaInitializer
	/**
	 * Main-thread handler; player calls coming from coroutines and download-listener notifications
	 * are posted through it.
	 */
	val mainHandler = Handler(Looper.getMainLooper())

	private val adsEnabled = mediaInitializer.getAdsEnabled()
	private val adsSiteParam = mediaInitializer.getAdsSiteParam()
	/**
	 * Cached percentages used by notifyProgress to detect a change before sending
	 * onPositionRelative; play and stop reset them to 0.
	 */
	private var percentProgress = 0
	/**
	 * Listeners are weak keys, so a caller that drops its own reference stops getting callbacks
	 * without calling removeListener; the value is unused.
	 */
	private val listeners: WeakHashMap<IMediaManagerCallback, Any?> = WeakHashMap<IMediaManagerCallback, Any?>()
	private val downloadCallbacks: WeakHashMap<IMediaDownloadCallback, Any?> = WeakHashMap<IMediaDownloadCallback, Any?>()

	/**
	 * The player wrapper; it receives this manager wrapped in PodcastPlaybackCallback, and init
	 * registers this manager as its player listener.
	 */
	private val playback = SznExo2.createPlayback(
		PodcastPlaybackCallback(this)
	)

	/**
	 * Downloader that reports progress back to onDownloadObserver and onDownloadPrepareError on
	 * this manager.
	 */
	private val downloader = SznExo2.createDownloader(this)

	private var percentBuffered = 0

	private var episode: PodcastEpisodeModel? = null

	private var adModel: PodcastAdModel? = null

	/**
	 * Holds the coroutine that fetches playback data for the latest play call, so the next play
	 * can cancel it.
	 */
	private var job: Job = Job()

	/**
	 * Reset by play and stop, and set by the first onIsPlayingChange, so listeners get onStarted
	 * once per episode.
	 */
	private val started = AtomicBoolean(false)
	/**
	 * Set by onError for two specific codes and cleared by any non-idle state, so an idle state
	 * during that window is reported as paused, not stopped.
	 */
	private val recovering = AtomicBoolean(false)

	private var seekStep = PODCAST_DEFAULT_SEEK_STEP

	private var autoSeekStep = PODCAST_DEFAULT_AUTO_SEEK_STEP

	/**
	 * Chooses between the low and high bitrate audio picks in onTracksChanged; init overwrites
	 * this default from prefs.
	 */
	private var dataSaver = true

	/**
	 * Declaration order matters: playback is initialised above this block, so registering the
	 * listener here finds it ready.
	 */
	init {
		val prefs = MediaPrefs.getInstance(context)
		playback.listenersHolder.registerListener(this)
		seekStep = prefs.podcastSeekStep
		autoSeekStep = prefs.podcastAutoSeekStep
		dataSaver = prefs.isDataSaverEnabled
	}

	override val logTag: String get() = tag

	override fun play(model: IBaseMediaModel) {
		play(model, 0L)
	}

	/**
	 * Switches to a new episode: reports the old episode's last position, resets progress, then
	 * fetches playback data off the main thread and starts playing at startPosition.
	 */
	fun play(model: IBaseMediaModel, startPosition: Long) {
		Log.d(tag, "play() called with: model = $model, startPosition = $startPosition")
		val siteId = initializer.getAdsSiteParam() ?: MediaConstants.PODCAST_DEFAULT_AD_SITE
		// Cancelling the previous fetch and clearing started keep a slow earlier request or a
		// stale start flag from leaking into the new episode.
		job.cancel()
		started.set(false)
		// Gives listeners a final progress update for the outgoing episode; the last argument is
		// true when position has reached duration.
		if (playbackStates().isPlaying || isPaused()) {
			listenerSnapshot().forEach { listener ->
				getPlaybackModel()?.let { podcastModel ->
					val position = getPosition()
					listener.onMediaProgressUpdate(this, podcastModel, position, position >= getDuration())
				}
			}
		}
		setPercentProgress(0)
		setPercentBuffered(0)
		// A model that is not a PodcastEpisodeModel leaves episode null, so nothing is fetched or
		// played.
		episode = model as? PodcastEpisodeModel
		episode?.let { episodeModel ->
			job = scope.launch(Dispatchers.IO + Job()) {
				// Used for both success and failure, so a failed fetch still plays from data built
				// from the episode link.
				val startPlayback: (PodcastPlaybackData) -> Unit = { playbackData ->
					val media = generateMediaModel(model, playbackData)
					mainHandler.post {
						// Order on the main thread: set the media, prepare, seek to the start
						// position, then play.
						playback.setMedia(media)
						playback.prepare()
						playback.seekTo(startPosition)
						playback.play()
					}
				}
				// The error listener wraps the same startPlayback callback, so exactly one of its
				// two paths reaches the player.
				PodcastBookmarkService.fetchPlaybackData(
					context,
					episodeModel,
					siteId,
					adsEnabled,
					EmptyPlaybackDataErrorListener(episodeModel.link.orEmpty(), startPlayback),
					startPlayback
				)
			}
		}
	}

	/**
	 * Builds the player media from the fetched SPL URL: analytics use the model's id and titles,
	 * artwork prefers originImageUrl over mediaImageUrl, and advert positions come from the
	 * playback data.
	 */
	private fun generateMediaModel(model: IBaseMediaModel, data: PodcastPlaybackData): Media {
		val builder = DefaultSznExo2Media.Builder(data.splURL)
		builder.setMediaType(1)
		builder.setSdnFlags(1)
		val analyticsBuilder = DefaultSznExo2Analytics.Builder()
		analyticsBuilder.setVideoId(model.mediaId)
		analyticsBuilder.setVideoName(model.mediaTitle)
		analyticsBuilder.setSectionName(model.originTitle)
		analyticsBuilder.setService(StatUtil.APP_NAME)
		analyticsBuilder.setPip(PipState.active)
		analyticsBuilder.setVideoType("")
		analyticsBuilder.setPodcastMode(model is PodcastEpisodeModel)
		analyticsBuilder.setContextId(model.mediaId)
		builder.setAnalytics(analyticsBuilder.build())
		builder.setUserParameters(SznUserProvider.getInstance(context).userParamsForPlayer)
		val artSourceBuilder = DefaultSznExo2MediaArtSource.Builder()
		artSourceBuilder.setMediaArtworkUrl(Uri.parse(model.originImageUrl ?: model.mediaImageUrl))
		builder.setMediaArtSource(artSourceBuilder.build())
		val notificationBuilder = DefaultSznExo2NotificationMedia.Builder(model.mediaTitle)
		notificationBuilder.setCurrentContentText(model.originTitle)
		builder.setNotificationMedia(notificationBuilder.build())
		val advertPositions = ArrayList<DefaultSznExo2AdvertPosition>()
		val adSite = data.adSite
		val adZoneId = data.adZoneId
		// Without a zone id, no advert positions are added and the media has an empty advert list.
		if (adZoneId != null) {
			val zoneId = adZoneId.toLong()
			val adSection = data.adSection ?: ""
			if (data.adPreRollAllowed) {
				// Pre-roll is placed at position 0.
				advertPositions.add(DefaultSznExo2AdvertPosition(null, adSection, null, 0, 0, zoneId, 0L, adSite))
			}
			if (data.adMidRollAllowed) {
				// mid-roll positions are given in percent of the media duration
				for (percent in initializer.getAdsMidRollPositions(model.mediaDuration)) {
					// Converts a percentage to a position in mediaDuration's unit; for example,
					// duration 600000 and 25 percent gives 150000, with the integer division
					// truncating.
					val position = model.mediaDuration * percent / 100
					advertPositions.add(DefaultSznExo2AdvertPosition(null, adSection, null, 0, 0, zoneId, position, adSite))
				}
			}
			if (data.adPostRollAllowed) {
				// Long.MIN_VALUE places the advert after the content
				advertPositions.add(DefaultSznExo2AdvertPosition(null, adSection, null, 0, 0, zoneId, Long.MIN_VALUE, adSite))
			}
		}
		builder.addAdvertPositions(advertPositions)
		return builder.build()
	}

	override fun addDownloadListener(listener: IMediaDownloadCallback) {
		// Stored as a weak key like the manager listeners, so a download callback is only kept
		// while its owner holds it.
		downloadCallbacks[listener] = null
	}

	override fun addListener(l: IMediaManagerCallback) {
		listeners[l] = null
	}

	override fun clickAd() {
		playback.adActionHandler?.clickAd(context)
	}

	override fun deleteAllDownloads() {
		scope.launch(Dispatchers.IO + Job()) {
			downloader.deleteAll()
		}
	}

	override fun deleteDownloadedMedia(model: IDownloadableMediaModel) {
		// When the media being deleted is the current model and is playing or paused, the
		// downloader is also told to stop; the stop and the delete are launched as separate
		// coroutines with no fixed order between them.
		if (getPlaybackModel()?.mediaId == model.mediaId && (playbackStates().isPlaying || isPaused())) {
			scope.launch(Dispatchers.IO + Job()) {
				downloader.stopDeletedMedia(model)
			}
		}
		scope.launch(Dispatchers.IO + Job()) {
			downloader.deleteMedia(model)
		}
	}

	private val downloads get() = MediaDownloadsManager.getInstance(context)

	/**
	 * The downloader keys an episode's download by the SPL URL it was queued with; the download list
	 * keeps that id with the episode, so a download can be found again from the episode.
	 */
	private suspend fun downloadedMedia(model: IDownloadableMediaModel): Media? =
		downloads.getDownloadIdentifierForMedia(model.mediaId)?.let { DefaultSznExo2Media.Builder(it).build() }

	/**
	 * Removes everything from the downloader, then deletes each entry in the download list.
	 */
	private suspend fun Downloader.deleteAll() {
		removeMedias(context)
		downloads.getDownloaded()?.forEach { downloads.deleteDownloadedMedia(it.media) }
	}

	/**
	 * Downloader.stop is posted to the main thread; the model argument is not read.
	 */
	private fun Downloader.stopDeletedMedia(model: IDownloadableMediaModel) {
		mainHandler.post { stop() }
	}

	private suspend fun Downloader.deleteMedia(model: IDownloadableMediaModel) {
		downloadedMedia(model)?.let { removeMedia(context, it) }
		downloads.deleteDownloadedMedia(model)
	}

	private suspend fun Downloader.downloadMediaItem(model: IDownloadableMediaModel) {
		// Only podcast episodes can be downloaded; other models return without doing anything.
		val episodeModel = model as? PodcastEpisodeModel ?: return
		val siteId = initializer.getAdsSiteParam() ?: MediaConstants.PODCAST_DEFAULT_AD_SITE
		// Records the media id against the SPL URL before queueing, so later progress reports
		// keyed by that URL can be matched back to the episode.
		val download: (PodcastPlaybackData) -> Unit = { playbackData ->
			downloads.addDownloadedMedia(model, playbackData.splURL)
			downloadMedia(context, generateMediaModel(model, playbackData))
		}
		PodcastBookmarkService.fetchPlaybackData(context, episodeModel, siteId, adsEnabled,
			EmptyPlaybackDataErrorListener(episodeModel.link.orEmpty(), download), download)
	}

	/**
	 * Stores the state of the download with the given downloader id and tells the download
	 * listeners; downloads that are not in the download list are left alone.
	 */
	private suspend fun Downloader.handleDownloadState(percentDownloaded: Float, state: Int, id: String) {
		val mediaId = downloads.getMediaIdFromDownloadId(id) ?: return
		// Truncates toward zero, so 42.9 percent is stored and reported as 42.
		val percent = percentDownloaded.toInt()
		downloads.updateDownloadingMediaState(mediaId, state, percent)
		// Listener calls are posted to the main thread, because this runs on an IO coroutine.
		mainHandler.post {
			downloadCallbacks.keys.filterNotNull().forEach { it.onUpdateDownloadState(mediaId, state, percent) }
		}
	}

	private fun Downloader.pauseAll() = pauseMedias(context)

	private suspend fun Downloader.pauseDownloadItem(model: IDownloadableMediaModel) {
		downloadedMedia(model)?.let { pauseMedia(context, it) }
	}

	private fun Downloader.resumeAll() = resumeMedias(context)

	private suspend fun Downloader.resumeDownloadItem(model: IDownloadableMediaModel) {
		downloadedMedia(model)?.let { resumeMedia(context, it) }
	}

	override fun downloadMedia(model: IDownloadableMediaModel) {
		scope.launch(Dispatchers.IO + Job()) {
			downloader.downloadMediaItem(model)
		}
	}

	override fun fastForward() {
		seekForward(seekStep)
	}

	override fun getAdModel(): IMediaAdModel? {
		return adModel
	}

	override fun getAds(): Collection<IMediaAdModel> {
		// Flattens the ads of every ad group, skipping groups whose ads list is null, and converts
		// each with ad type -1 because none of them is playing.
		return playbackStates().adGroups.mapNotNull { adGroup ->
			adGroup.ads
		}.flatten().map { holder ->
			holder.toPodcastAdModel(playbackStates(), -1)
		}
	}

	override fun getAdsStartPositionsMs(): LongArray {
		return playbackStates().adsStartPositionsMs
	}

	override fun getBufferedPosition(): Long {
		return playbackStates().bufferedMs
	}

	override fun getContentIntent(context: Context): PendingIntent {
		// Reads the activity class name from the PODCAST_ACTIVITY application meta-data; any
		// failure, including a missing meta-data bundle, leaves the name empty and logs a
		// reminder.
		var podcastActivityName = ""

		try {
			val ai: ApplicationInfo
			ai =
				context.packageManager.getApplicationInfo(
					context.packageName,
					PackageManager.GET_META_DATA
				)
			podcastActivityName =
				ai.metaData.getString("PODCAST_ACTIVITY", "")!!
		} catch (e: Exception) {
			Log.e(tag, "Don't forget to configure <meta-data android:name=PODCAST_ACTIVITY android:value=\"...\"/> in your AndroidManifest.xml file.")
		}

		// The same name is used as the intent action and as the explicit class name in the
		// application package.
		val resultIntent = Intent(podcastActivityName)
			.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			.setClassName(context.applicationContext.packageName, podcastActivityName)
			.putExtra(
				"cz.obrirel.common.media.action.ACTIVITY_LAUNCH",
				"PODCAST_ACTIVITY"
			)

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			IntentApi29Compat.configure(resultIntent)
		}

		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier intent made here;
		// FLAG_IMMUTABLE stops receivers from changing it.
		return PendingIntent.getActivity(
			context,
			0,
			resultIntent,
			PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
		)
	}

	override fun getDuration(): Long {
		return playbackStates().durationMs
	}


	override fun getPercentBuffered(): Int {
		return percentBuffered

	}

	override fun getPercentProgress(): Int {
		return percentProgress
	}

	override fun getPlaybackModel(): IBaseMediaModel? {
		return episode
	}

	override fun getPlaybackType(): IMediaManager.PlaybackType {
		return IMediaManager.PlaybackType.PODCAST
	}

	override fun getPosition(): Long {
		return playbackStates().positionMs
	}

	override fun handleAutoCustomPlaybackAction(action: String?) {
		Log.d(tag, "handleAutoCustomPlaybackAction() called with: action=$action")
		// Auto actions use the autoSeekStep loaded from prefs.
		when (action) {
			"cz.obrirel.common.media.action.AUTO_REWIND_ACTION" -> seekBackward(autoSeekStep)
			"cz.obrirel.common.media.action.AUTO_FAST_FORWARD_ACTION" -> seekForward(autoSeekStep)
		}
	}

	override fun isCasting(): Boolean {
		return playbackStates().isCasting()
	}

	fun isPaused(): Boolean {
		// Counts as paused only when the player is ready, play-when-ready is off and nothing is
		// playing; idle or buffering states are not paused.
		return playbackStates().playbackState == Player.STATE_READY && !playbackStates().playWhenReady && !playbackStates().isPlaying
	}

	override fun isPlayingAd(): Boolean {
		return playbackStates().isPlayingAd
	}

	override val isPrintIntoLogcat: Boolean get() = false

	override fun onAdClicked(playbackStatesSnapshot: PlaybackStatesSnapshot) {
		super.onAdClicked(playbackStatesSnapshot)
		adModel?.let { adModel ->
			listenerSnapshot().forEach { listener ->
				episode?.let { listener.onAdClicked(this, it, adModel) }
			}
		}
	}

	override fun onAdFinished(playbackStatesSnapshot: PlaybackStatesSnapshot) {
		super.onAdFinished(playbackStatesSnapshot)
		clearAd()
	}

	override fun onAdPlaying(adType: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
		super.onAdPlaying(adType, playbackStatesSnapshot)
		// Stores the playing ad so onAdClicked can report it and clearAd can later send
		// onAdStopped for it.
		playbackStatesSnapshot.currentAdHolder?.let { adHolder ->
			val adModel = adHolder.toPodcastAdModel(playbackStatesSnapshot, adType)
			this.adModel = adModel
			adModel?.let {
				listenerSnapshot().forEach { listener ->
					episode?.let { episode ->
						listener.onAdPlaying(this, episode, it)
					}
				}
			}
		}
	}

	override fun onAdSkipped(playbackStatesSnapshot: PlaybackStatesSnapshot) {
		super.onAdSkipped(playbackStatesSnapshot)
		clearAd()
	}

	override fun onAdsLoaded(ads: Collection<AdHolder>, playbackStatesSnapshot: PlaybackStatesSnapshot) {
		super.onAdsLoaded(ads, playbackStatesSnapshot)
		// Loaded ads are not playing yet, so they are converted with ad type -1.
		val adModels = ads.map { holder ->
			holder.toPodcastAdModel(playbackStatesSnapshot, -1)
		}
		listenerSnapshot().forEach { listener ->
			episode?.let { episode ->
				listener.onAdsLoaded(this, episode, adModels)
			}
		}
	}

	override fun onCastActivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
		super.onCastActivated(playbackStatesSnapshot)
		listenerSnapshot().forEach {
			episode?.let { episode ->
				it.onCastStarted(this, episode)
			}
		}
	}

	override fun onCastDeactivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
		super.onCastDeactivated(playbackStatesSnapshot)
		listenerSnapshot().forEach {
			episode?.let { episode ->
				it.onCastFinished(this, episode)
			}
		}
	}

	override fun onContentPart(hit: Hit) {
		super.onContentPart(hit)
		listenerSnapshot().forEach { listener ->
			episode?.let { episode ->
				val timeMs = hit.timeMs
				listener.onMediaProgressUpdate(this, episode, timeMs, timeMs >= hit.durationMs)
			}
		}
	}

	override fun onDownloadObserver(id: String, state: Int, percentDownloaded: Float) {
		Log.d(
			tag,
			"onDownloadObserver() called, id: ${id}, state=${state}, percentDownloaded=${percentDownloaded}"
		)
		// Translates the downloader's state code into the code kept by the download list and
		// passed to download listeners; any code not listed becomes 1.
		val downloadState = when (state) {
			0 -> 2
			1 -> 5
			2 -> 3
			3 -> 4
			4 -> 6
			7 -> 2
			else -> 1
		}
		scope.launch(Dispatchers.IO + Job()) {
			downloader.handleDownloadState(percentDownloaded, downloadState, id)
		}

	}

	override fun onDownloadPrepareError(media: Media) {
		Log.e(tag, "onDownloadPrepareError() mediaId: ${media.analytics?.videoId}")
		// Download listeners hear about the failure only when the media carries an analytics video
		// id, and they receive error code 1.
		media.analytics?.videoId?.let { id ->
			this.downloadCallbacks.keys.filterNotNull().forEach {
				it.onError(id, 1)
			}
		}
	}

	override fun onError(
		errorCode: Int,
		exception: Exception,
		recoverable: Boolean
	) {
		super.onError(errorCode, exception, recoverable)
		// These two codes only mark recovery and are not reported as errors; the next non-idle
		// state clears the mark.
		if (errorCode == 2001 || errorCode == 1000003) {
			recovering.set(true)
			return
		}

		// Unrecoverable errors clear the current ad and report the podcast player error on the
		// main thread; recoverable ones that are not in the codes above send nothing.
		if (!recoverable) {
			mainHandler.post {
				clearAd()
				episode?.let { episode -> listenerSnapshot().forEach { it.onError(this, episode, IMediaPlaybackManager.MEDIA_ERROR_PODCAST_PLAYER) } }
			}
		}
	}

	override fun onIsPlayingChange(isPlaying: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
		super.onIsPlayingChange(isPlaying, playbackStatesSnapshot)
		// The first change after play or stop, whether to playing or not, triggers onStarted.
		if (started.get().not()) {
			started.set(true)
			listenerSnapshot().forEach {
				episode?.let { episode ->
					it.onStarted(this, episode)
				}
			}
		}
	}

	override fun onPlaybackPaused(playbackStatesSnapshot: PlaybackStatesSnapshot) {
		super.onPlaybackPaused(playbackStatesSnapshot)
		listenerSnapshot().forEach {
			episode?.let { episode ->
				it.onPaused(this, episode)
			}
		}
	}

	override fun onPlaybackResumed(playbackStatesSnapshot: PlaybackStatesSnapshot) {
		super.onPlaybackResumed(playbackStatesSnapshot)
		listenerSnapshot().forEach {
			episode?.let { episode ->
				it.onResumed(this, episode)
			}
		}
	}

	override fun onPlaybackSpeedChange(playbackSpeed: Float) {
		super.onPlaybackSpeedChange(playbackSpeed)
		listenerSnapshot().forEach {
			episode?.also { episode ->
				it.onPlaybackSpeedChange(this, episode, playbackSpeed)
			}
		}
	}

	override fun onPlaybackStateChange(state: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
		super.onPlaybackStateChange(state, playbackStatesSnapshot)
		// Any state other than idle ends a recovery.
		if (state != Player.STATE_IDLE) {
			if (recovering.get()) {
				recovering.set(false)
			}
		}
		// Before the first onStarted, state changes while casting are not passed on.
		if (started.get().not() && playbackStatesSnapshot.isCasting()) {
			return
		}

		when (state) {
			// Idle during recovery is shown to listeners as paused; otherwise it means playback
			// stopped.
			Player.STATE_IDLE -> {
				listenerSnapshot().forEach {
					episode?.let { episode ->
						if (recovering.get()) {
							it.onPaused(this, episode)
						} else {
							it.onStopped(this, episode)
						}
					}
				}
			}
			Player.STATE_ENDED -> {
				// If the last progress report was below 100 percent, sends one at the full
				// duration first; for example, a cached 99 leads to notifyProgress(duration,
				// buffered, duration), which gives 100.
				if (getPercentProgress() < 100) {
					notifyProgress(getDuration(), getBufferedPosition(), getDuration(), false)
				}
				listenerSnapshot().forEach {
					episode?.let { episode ->
						it.onFinished(this, episode)
					}
				}
			}
		}
	}

	override fun onPositionBufferedDurationChange(
		positionMs: Long,
		bufferedMs: Long,
		durationMs: Long,
		playbackStatesSnapshot: PlaybackStatesSnapshot,
	) {
		super.onPositionBufferedDurationChange(positionMs, bufferedMs, durationMs, playbackStatesSnapshot)
		notifyProgress(positionMs, bufferedMs, durationMs, false)
	}

	override fun onTracksChanged(trackType: Int, formats: Collection<TrackTypeFormat>, playbackStatesSnapshot: PlaybackStatesSnapshot) {
		super.onTracksChanged(trackType, formats, playbackStatesSnapshot)
		// Only audio track changes pick a format, low or high bitrate depending on the data-saver
		// flag; no change is made if the pick is null.
		if (trackType == C.TRACK_TYPE_AUDIO) {
			if (dataSaver) {
				val format = pickLowQualityFormat(formats)
				if (format != null) playback.setTrackTypeFormat(format)
			} else {
				val format = pickHighQualityFormat(formats)
				if (format != null) playback.setTrackTypeFormat(format)
			}
		}
	}

	override fun pause() {
		Log.d(tag, "pause() called")
		playback.pause()
	}

	override fun pauseAllDownloads() {
		scope.launch(Dispatchers.IO + Job()) {
			downloader.pauseAll()
		}
	}

	override fun pauseDownload(model: IDownloadableMediaModel) {
		scope.launch(Dispatchers.IO + Job()) {
			downloader.pauseDownloadItem(model)
		}
	}

	override fun release() {
		Log.d(tag, "release() called")
		playback.release()
	}

	override fun removeDownloadListener(listener: IMediaDownloadCallback) {
		downloadCallbacks.remove(listener)
	}

	override fun removeListener(l: IMediaManagerCallback) {
		listeners.remove(l)
	}

	override fun resume() {
		Log.d(tag, "resume() called")
		playback.play()
	}

	override fun resumeAllDownloads() {
		scope.launch(Dispatchers.IO + Job()) {
			downloader.resumeAll()
		}
	}

	override fun resumeDownload(model: IDownloadableMediaModel) {
		scope.launch(Dispatchers.IO + Job()) {
			downloader.resumeDownloadItem(model)
		}
	}

	override fun rewind() {
		seekBackward(seekStep)
	}

	/**
	 * Clamps to the duration; for example, position 55000, step 10000 and duration 60000 seek to
	 * 60000.
	 */
	fun seekForward(seekStep: Long) {
		val position = getPosition()
		val duration = getDuration()
		val seekToPosition = minOf((position + seekStep), duration)
		seek(seekToPosition)
	}

	/**
	 * Clamps at zero; for example, position 4000 and step 10000 seek to 0.
	 */
	fun seekBackward(seekStep: Long) {
		val position = getPosition()
		val seekToPosition = maxOf(position - seekStep, 0L)
		seek(seekToPosition)
	}

	/**
	 * Every seek also reports progress with positionChanged true, so listeners get
	 * onMediaProgressUpdate and onSeek along with the position updates.
	 */
	private fun seek(position: Long) {
		playback.seekTo(position)
		notifyProgress(position, getBufferedPosition(), getDuration(), true)
	}

	override fun seekTo(position: Long) {
		seek(position)
	}

	override fun setDownloadOnWifiOnly(wifiOnly: Boolean, foreground: Boolean) {
		downloader.setWifiOnly(context, wifiOnly, foreground)
	}

	override fun setPercentBuffered(percent: Int) {
		percentBuffered = percent
	}

	override fun setPercentProgress(percent: Int) {
		percentProgress = percent
	}

	override fun setPlaybackSpeed(playbackSpeed: Float) {
		playback.setPlaybackSpeed(playbackSpeed)
	}

	override fun skipAd() {
		playback.adActionHandler?.skipAd(context)
	}

	/**
	 * Mirrors play: reports the last position, resets progress and the start flag, and clears
	 * episode before stopping the player.
	 */
	override fun stop() {
		Log.d(tag, "stop() called")
		if (playbackStates().isPlaying || isPaused()) {
			listenerSnapshot().forEach { listener ->
				episode?.let { episode ->
					val position = getPosition()
					listener.onMediaProgressUpdate(this, episode, position, position >= getDuration())
				}
			}
		}
		setPercentProgress(0)
		setPercentBuffered(0)
		started.set(false)
		// Clearing episode first means events caused by the player stopping reach no listener.
		episode = null
		playback.stop()
	}

	/**
	 * The flag is only updated when a matching format exists, so with no suitable audio format
	 * both the track and the data-saver setting stay as they were.
	 */
	override fun toggleDataSaver(isEnabled: Boolean) {
		val format = if (isEnabled) {
			pickLowQualityFormat(playback.playbackParameters.getPlaybackAudioFormats())
		} else {
			pickHighQualityFormat(playback.playbackParameters.getPlaybackAudioFormats())
		}
		if (format != null) {
			playback.setTrackTypeFormat(format)
			dataSaver = isEnabled
		}
	}

	fun listenerSnapshot(): Collection<IMediaManagerCallback> {
		// Copies the live keys into a new list, so listeners may add or remove themselves during a
		// notification loop.
		return listeners.keys.filterNotNull()
	}

	/**
	 * Sends onPositionAbsolute on every call, and onPositionRelative only when the whole-number
	 * progress or buffered percentage changes; positionChanged adds the seek notifications first.
	 */
	fun notifyProgress(positionMs: Long, bufferedPositionMs: Long, totalDuration: Long, positionChanged: Boolean) {
		if (positionChanged) {
			listenerSnapshot().forEach { listener ->
				episode?.let { episode ->
					listener.onMediaProgressUpdate(this, episode, positionMs, positionMs >= totalDuration)
					listener.onSeek(this, episode, positionMs, bufferedPositionMs)
				}
			}
		}
		// For example, position 30000 and duration 120000 give 25; a duration of 0 gives NaN for
		// position 0, which toInt turns into 0, and Infinity otherwise, which toInt clamps to
		// Int.MAX_VALUE.
		val percent = (positionMs / totalDuration.toDouble() * maxPercent).toInt()
		val percentBuffered = (bufferedPositionMs / totalDuration.toDouble() * maxPercent).toInt()
		listenerSnapshot().forEach { listener ->
			episode?.let { episode ->
				listener.onPositionAbsolute(this, episode, positionMs, bufferedPositionMs)
			}
		}
		// Updates the cache before notifying, so a repeat of the same values sends no second
		// relative update.
		if (getPercentProgress() != percent || getPercentBuffered() != percentBuffered) {
			setPercentProgress(percent)
			setPercentBuffered(percentBuffered)
			listenerSnapshot().forEach { listener ->
				episode?.let { episode ->
					listener.onPositionRelative(this, episode, percent, percentBuffered)
				}
			}
		}
	}

	fun playbackStates(): PlaybackStatesSnapshot {
		return playback.playbackStates
	}

	fun clearAd() {
		// Sends onAdStopped only when an ad model was stored, then always clears it.
		adModel?.let { adType ->
			listenerSnapshot().forEach {
				episode?.let { episode ->
					it.onAdStopped(this, episode, adType)
				}
			}
		}
		adModel = null
	}

	companion object {
		private const val tag = "PodcastPlaybackManager"

		/**
		 * Used only until init loads the seek steps from prefs; both defaults are 10000 ms.
		 */
		@JvmStatic
		internal val PODCAST_DEFAULT_SEEK_STEP: Long = 10 * 1000L

		@JvmStatic
		internal val PODCAST_DEFAULT_AUTO_SEEK_STEP: Long = 10 * 1000L

		private const val maxPercent: Double = 100.0

		/**
		 * Picks the highest bitRate not above 320000, or null if none qualifies; from 32000,
		 * 128000 and 400000 it picks 128000.
		 */
		private fun pickHighQualityFormat(formats: Collection<TrackTypeFormat>): TrackTypeFormat? {
			return formats.filter { it.bitRate <= 320000 }.maxByOrNull { it.bitRate }
		}

		/**
		 * Picks the lowest bitRate of at least 24000, or null if none qualifies; from 16000, 32000
		 * and 128000 it picks 32000.
		 */
		private fun pickLowQualityFormat(formats: Collection<TrackTypeFormat>): TrackTypeFormat? {
			return formats.filter { it.bitRate >= 24000 }.minByOrNull { it.bitRate }
		}
	}
}
