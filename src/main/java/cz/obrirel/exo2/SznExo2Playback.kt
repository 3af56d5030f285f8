/*
 * Wraps a Media3 ExoPlayer and an optional CastPlayer behind the Playback interface, sending
 * playback calls to currentPlayer, which toggleCast swaps between the two. The constructor builds
 * the local player from the Initializer's settings, then adds an event logger, analytics, a media
 * session, a notification manager and a cast session listener as those settings allow. setMedia
 * turns a Media into a MediaItem, preferring a stored download, and applies ad, preview and mute
 * rules before giving it to the current player. Preview handling, ad clicks and skips, track
 * selection and saved state all share state held here: the media, the ads loader, the playback
 * parameters and the preview state. Listeners in listenersHolder are told about preview, cast,
 * track, ad and error events.
 */
package cz.obrirel.exo2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView
import androidx.media3.cast.CastPlayer
import androidx.media3.common.AdViewProvider
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.Clock
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.offline.DefaultDownloadIndex
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.util.EventLogger
import androidx.media3.session.MediaSession
import androidx.media3.ui.PlayerNotificationManager
import androidx.media3.ui.PlayerView
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import cz.obrirel.exo2.iface.AdActionHandler
import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.Initializer
import cz.obrirel.exo2.iface.ListenersHolder
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.NotificationConstruction
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlaybackStateHolder
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.model.DefaultAnalyticsHitListener
import cz.obrirel.exo2.model.DefaultMediaDescriptionAdapter
import cz.obrirel.exo2.model.DefaultSznExo2BaseMediaSource
import cz.obrirel.exo2.model.DefaultSznExo2CastSessionAvailabilityListener
import cz.obrirel.exo2.model.DefaultSznExo2ListenersHolder
import cz.obrirel.exo2.model.DefaultSznExo2Media
import cz.obrirel.exo2.model.DefaultSznExo2MediaItemConverter
import cz.obrirel.exo2.model.DefaultSznExo2MediaPreview
import cz.obrirel.exo2.model.DefaultSznExo2MediaSessionCallback
import cz.obrirel.exo2.model.DefaultSznExo2MediaSourceFactory
import cz.obrirel.exo2.model.DefaultSznExo2NotificationConstruction
import cz.obrirel.exo2.model.DefaultSznExo2NotificationListener
import cz.obrirel.exo2.model.DefaultSznExo2NotificationMediaImageListener
import cz.obrirel.exo2.model.DefaultSznExo2PlaybackParameters
import cz.obrirel.exo2.model.DefaultSznExo2PlaybackStatesSnapshot
import cz.obrirel.exo2.model.DefaultSznExo2PlayerAnalyticsListener
import cz.obrirel.exo2.model.DefaultSznExo2PlayerListener
import cz.obrirel.exo2.model.ad.DefaultSznExo2AdsLoader
import cz.obrirel.exo2.model.ad.DefaultSznExo2VastHolder
import cz.obrirel.exo2.model.ad.SznExo2AdGroup
import cz.obrirel.exo2.widget.WidgetUtils
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * Implements the playback, state-holder and ad-action interfaces, and also handles clicks from the
 * ad overlay, so widgets and listeners can use one object both to read state and to act on it.
 */
@UnstableApi
class SznExo2Playback(
    private val initializer: Initializer,
) : Playback, PlaybackStateHolder, AdActionHandler, ViewHierarchyBinding.AdOverlayViewGroupClickListener {

    /**
     * Set only by createAdsLoader, so it stays null until a media source asks for an ads loader;
     * every ad-related getter falls back to an empty or zero value while it is null.
     */
    internal var adsLoader: DefaultSznExo2AdsLoader? = null
        private set

    /**
     * The media last passed to setMedia, with ad positions before its start position removed;
     * release and switchViewWithMedia set it back to null.
     */
    private var media: Media? = null

    /**
     * Mirrors the volume set by setMute (0 when true, 1 when false), so isMuted answers without
     * reading the player.
     */
    private var mute: Boolean = false

    /**
     * Holds the parameters passed to the latest setMedia call, null included, for other code in
     * this package to apply once the player is ready.
     */
    internal var pendingInitPlaybackParams: SznPlaybackParameters? = null

    override var playerWidget: PlayerWidget? = null

    override var savedState: Bundle? = null

    /**
     * Written only through toggleMediaSessionControls; read from elsewhere in this package.
     */
    internal var sessionControlsEnabled: Boolean = true
        private set

    /**
     * Falls back to the default holder when the Initializer supplies none, so listener dispatch in
     * this class never has to check for null.
     */
    override val listenersHolder: ListenersHolder = initializer.initListenersHolder ?: DefaultSznExo2ListenersHolder()

    internal val defaultSznExo2ImageListener = DefaultSznExo2NotificationMediaImageListener(this)

    private val defaultRenderersFactory = DefaultRenderersFactory(initializer.appContext)

    internal val defaultTrackSelector = DefaultTrackSelector(initializer.appContext, AdaptiveTrackSelection.Factory())

    internal val defaultSznExo2MediaSourceFactory = DefaultSznExo2MediaSourceFactory(this, initializer.appContext)

    private val defaultLoadControl = DefaultLoadControl()

    private val defaultBandwidthMeter: DefaultBandwidthMeter = DefaultBandwidthMeter.Builder(initializer.appContext).build()

    internal val analyticsCollector = DefaultAnalyticsCollector(Clock.DEFAULT)

    /**
     * Builds the local player from the components declared above, so the track selector, media
     * source factory and analytics collector kept in fields are the very instances the player
     * uses; both seek increments default to SznExo2.Consts.TEN_SEC_MS when no notification
     * construction sets them.
     */
    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(
        initializer.appContext,
        defaultRenderersFactory,
        defaultSznExo2MediaSourceFactory,
        defaultTrackSelector,
        defaultLoadControl,
        defaultBandwidthMeter,
        analyticsCollector
    )
        .setSeekBackIncrementMs(initializer.notificationConstruction?.seekBackIncrementMs ?: SznExo2.Consts.TEN_SEC_MS)
        .setSeekForwardIncrementMs(initializer.notificationConstruction?.seekForwardIncrementMs ?: SznExo2.Consts.TEN_SEC_MS)
        .build()

    /**
     * Kotlin runs property initializers and init blocks in the order they are written, so this
     * call happens before castContext is obtained on the next property.
     */
    init {
        SznExo2.Cast.setAppCastAvailability(initializer.hasPlayerHandleCast())
    }

    private val castContext: CastContext? = SznExo2.Cast.getCastContext(initializer.appContext)

    override val castContextId: String = initializer.castContextId

    /**
     * A CastPlayer exists only when a CastContext could be obtained; when castPlayer is null,
     * isCasting is false and toggleCast reports an error instead of switching.
     */
    private val castPlayer: CastPlayer? = castContext?.let { CastPlayer(it, DefaultSznExo2MediaItemConverter(this)) }

    private val playerListener = DefaultSznExo2PlayerListener(this)

    private val analyticsListener = DefaultSznExo2PlayerAnalyticsListener(this)

    /**
     * Starts as the local player; only toggleCast reassigns it, and every getter that reads
     * playback state goes through it, so the values follow whichever player is active.
     */
    internal var currentPlayer: Player = exoPlayer
        private set

    /**
     * Registered as a listener so it gets events from listenersHolder; the playbackParameters
     * getter hands out copies of it.
     */
    private val playbackParams: DefaultSznExo2PlaybackParameters = DefaultSznExo2PlaybackParameters(
        SznExo2.Consts.DEFAULT_PLAYBACK_SPEED,
        SznExo2.Consts.DEFAULT_PLAYBACK_SPEEDS
    ).also { listenersHolder.registerListener(it) }

    /**
     * Lets setMedia look up a stored download by the media link and play from its request instead
     * of building a new item.
     */
    private val downloadIndex = DefaultDownloadIndex(StandaloneDatabaseProvider(initializer.appContext))

    private val hasPlayerHandleAds: Boolean = initializer.hasPlayerHandleAdClicks()

    private val hasPlayerHandleAudioFocus: Boolean = initializer.hasPlayerHandleAudioFocus()

    private var playerAnalyticsHitListener: PlayerListener? = null

    private var mediaSession: MediaSession? = null

    private var playerNotificationConstruction: NotificationConstruction? = null

    internal var playerNotificationManager: PlayerNotificationManager? = null

    /**
     * Runs after the listeners and parameters above exist; currentPlayer is still exoPlayer here,
     * so applyAudioAttributes sets audio attributes on the local player.
     */
    init {
        exoPlayer.addListener(playerListener)
        // Applies the starting speed from the parameters object so the player and playbackParams
        // agree from the start.
        exoPlayer.playbackParameters = exoPlayer.playbackParameters.withSpeed(playbackParams.getPlaybackSpeed())

        applyAudioAttributes()

        exoPlayer.setHandleAudioBecomingNoisy(initializer.hasPlayerHandleBecomingNoisy())

        val eventLoggerTag = initializer.eventLoggerTag

        // An event logger is added only when it is enabled; a non-blank tag is used when one is
        // given, otherwise the logger's default tag.
        if (initializer.isEventLoggerEnable && !eventLoggerTag.isNullOrBlank()) {
            analyticsCollector.addListener(EventLogger(eventLoggerTag))
        } else if (initializer.isEventLoggerEnable) {
            analyticsCollector.addListener(EventLogger())
        }

        // This analytics listener is on the local player's collector; toggleCast removes it while
        // casting and adds it back on return.
        analyticsCollector.addListener(analyticsListener)

        if (initializer.hasPlayerHandleAnalytics()) {
            playerAnalyticsHitListener = DefaultAnalyticsHitListener()
        }

        listenersHolder.registerListener(playerAnalyticsHitListener)

        // The media session is built only when the Initializer asks for it; its id and session
        // activity come from the optional construction, and its callback calls back into this
        // object.
        if (initializer.hasPlayerHandleMediaSession()) {
            val mediaSessionConstruction = initializer.mediaSessionConstruction
            val builder = MediaSession.Builder(initializer.appContext, exoPlayer)

            if (mediaSessionConstruction != null) {
                builder.setId(mediaSessionConstruction.sessionId)
                mediaSessionConstruction.activityIntent?.let { builder.setSessionActivity(it) }
            }

            builder.setCallback(DefaultSznExo2MediaSessionCallback(this))
            mediaSession = builder.build()
        }

        // When notifications are enabled, the construction falls back to a default built from this
        // object. The channel id is the resolved string of channelResId, and the manager is not
        // bound to a player here; prepare and toggleNotificationPlayerConnection do that.
        if (initializer.hasPlayerHandleNotification()) {
            val construction = initializer.notificationConstruction ?: DefaultSznExo2NotificationConstruction(this)
            playerNotificationConstruction = construction

            val manager = PlayerNotificationManager.Builder(
                initializer.appContext,
                construction.notificationId,
                initializer.appContext.getString(construction.channelResId)
            )
                .setChannelNameResourceId(construction.channelResId)
                .setMediaDescriptionAdapter(DefaultMediaDescriptionAdapter(this))
                .setNotificationListener(DefaultSznExo2NotificationListener(this))
                .setSmallIconResourceId(construction.smallIconResId)
                .build()

            // Links the notification to the media session's platform token only if a session was
            // built.
            mediaSession?.platformToken?.let { manager.setMediaSessionToken(it) }

            playerNotificationManager = manager
        } else {
            playerNotificationManager = null
        }

        // Registers this playback's cast context id; release unregisters the same id.
        SznExo2.Cast.registerCastContextId(castContextId)

        castPlayer?.setSessionAvailabilityListener(DefaultSznExo2CastSessionAvailabilityListener(this))
    }

    /**
     * Read on each access from the current cast session, so it is null whenever no session is
     * connected.
     */
    private val remoteMediaClient: RemoteMediaClient?
        get() = castContext?.sessionManager?.currentCastSession?.remoteMediaClient

    override val adActionHandler: AdActionHandler
        get() = this

    override val adGroupIndex: Int
        get() = currentPlayer.currentAdGroupIndex

    override val adIndexInAdGroup: Int
        get() = currentPlayer.currentAdIndexInAdGroup

    override val mediaSessionToken: Any?
        get() = mediaSession?.platformToken

    /**
     * Returns a copy, so callers cannot change the parameters this object keeps.
     */
    override val playbackParameters: SznPlaybackParameters
        get() = playbackParams.copy()

    override val playWhenReady: Boolean
        get() = currentPlayer.playWhenReady

    override val playbackState: Int
        get() = currentPlayer.playbackState

    override val playbackStates: PlaybackStatesSnapshot
        get() = DefaultSznExo2PlaybackStatesSnapshot.Builder().buildUpon(this)

    override val contentDurationMs: Long
        get() = currentPlayer.contentDuration

    override val contentBufferedMs: Long
        get() = currentPlayer.contentBufferedPosition

    /**
     * While casting a live stream, the duration is the Cast SDK's approximate end of the live
     * seekable range, so isOnLiveEdge measures against the live edge; it falls back to the
     * player's duration only when there is no remote media client.
     */
    override val durationMs: Long
        get() = if (isCasting() && isLive) {
            remoteMediaClient?.approximateLiveSeekableRangeEnd
                ?: currentPlayer.duration
        } else {
            currentPlayer.duration
        }

    override val bufferedMs: Long
        get() = currentPlayer.bufferedPosition

    override val contentPositionMs: Long
        get() = currentPlayer.contentPosition

    override val currentAdHolder: AdHolder?
        get() = adsLoader?.getCurrentAd(adGroupIndex, adIndexInAdGroup)

    override val positionMs: Long
        get() = currentPlayer.currentPosition

    /**
     * Empty when no ads loader exists, never null.
     */
    override val adGroups: Array<SznExo2AdGroup>
        get() = adsLoader?.adGroups?.toTypedArray()
            ?: arrayOf()

    /**
     * Returns 0 when no ad is playing. Otherwise it reads the playing ad group's time from the
     * current period: 0 (a group at the start of the period) gives 1, Long.MIN_VALUE (Media3's
     * C.TIME_END_OF_SOURCE, a group at the end) gives 2's neighbour 3, and any other time, such as
     * 30_000_000 µs, gives 2.
     */
    override val adType: Int
        get() = if (!currentPlayer.isPlayingAd) {
            0
        } else {
            val periodIndex = currentPlayer.currentPeriodIndex
            val adGroupIndex = currentPlayer.currentAdGroupIndex
            val adGroupTimeUs = currentPlayer
                .currentTimeline
                .getPeriod(periodIndex, Timeline.Period())
                .getAdGroupTimeUs(adGroupIndex)

            when (adGroupTimeUs) {
                0L -> 1
                Long.MIN_VALUE -> 3
                else -> 2
            }
        }

    /**
     * Uses default audio attributes; the second argument lets the player manage audio focus only
     * when the Initializer allows it.
     */
    override fun applyAudioAttributes() {
        currentPlayer.setAudioAttributes(AudioAttributes.DEFAULT, hasPlayerHandleAudioFocus)
    }

    /**
     * True only for live content whose remaining distance to the duration is below the constant
     * offset; for example a duration of 600000 ms and a position of 595000 ms give a gap of 5000
     * ms, which is compared with SznExo2.Consts.LIVE_PLAYBACK_MAXIMUM_OFFSET.
     */
    override val isOnLiveEdge: Boolean
        get() = durationMs - positionMs < SznExo2.Consts.LIVE_PLAYBACK_MAXIMUM_OFFSET && isLive

    override val isPlaying: Boolean
        get() = currentPlayer.isPlaying

    override fun isCastSessionAvailable(): Boolean = castPlayer?.isCastSessionAvailable ?: false

    /**
     * Casting means the cast player exists and is the active player, not merely that a cast
     * session is available.
     */
    override fun isCasting(): Boolean = castPlayer != null && currentPlayer == castPlayer

    override val isPlayingAd: Boolean
        get() = currentPlayer.isPlayingAd

    override fun isMuted(): Boolean = mute

    override val isLive: Boolean
        get() = currentPlayer.isCurrentMediaItemLive

    override val isLoading: Boolean
        get() = currentPlayer.isLoading

    override val currentMedia: Media?
        get() = media

    /**
     * Returns -1 when no CastContext could be obtained.
     */
    override val castState: Int
        get() = castContext?.castState ?: -1

    override val adsCountInAdGroup: Int
        get() = adsLoader?.getAdsCountForAdGroup(adGroupIndex)
        ?: 0

    override val vastHolder: DefaultSznExo2VastHolder?
        get() = media?.vastHolder

    override val preview: DefaultSznExo2MediaPreview?
        get() = media?.preview

    /**
     * Converts each ad's start from microseconds to milliseconds, e.g. 30_000_000 µs becomes
     * 30_000 ms; empty when no ads loader exists.
     */
    override val adsStartPositionsMs: LongArray
        get() = adsLoader?.allAds?.map { TimeUnit.MICROSECONDS.toMillis(it.startTimeUs) }
        ?.toLongArray()
        ?: LongArray(0)

    /**
     * At the live edge the requested speed is capped at
     * SznExo2.Consts.LIVE_PLAYBACK_MAXIMUM_SPEED; a speed of 2.0 there becomes the smaller of 2.0
     * and that constant. Elsewhere the speed is passed through unchanged. Only the speed field of
     * the player's parameters changes.
     */
    override fun setPlaybackSpeed(speed: Float) {
        val actualSpeed = if (isOnLiveEdge) {
            speed.coerceAtMost(SznExo2.Consts.LIVE_PLAYBACK_MAXIMUM_SPEED)
        } else {
            speed
        }
        currentPlayer.playbackParameters = currentPlayer.playbackParameters.withSpeed(actualSpeed)
    }

    override fun setMute(enable: Boolean) {
        mute = enable
        currentPlayer.volume = if (enable) 0f else 1f
    }

    /**
     * Builds a copy of the media without ad positions that start in the range from 0 up to but not
     * including positionMs; starting at 60000 ms drops an ad at 30000 ms but keeps ones at 60000
     * ms, at 90000 ms, or with a negative start. The copy becomes the current media before the
     * preview, repeat-mode, widget and item steps run.
     */
    override fun setMedia(media: Media, positionMs: Long, playbackParameters: SznPlaybackParameters?) {
        Log.d(TAG, "Setting media: + $media")

        val currentMedia = DefaultSznExo2Media.Builder(media)
            .apply {
                remAdvertPositions(media.advertPositions?.filter { it.startAtMs >= 0 && it.startAtMs < positionMs } ?: listOf())
            }
            .build()

        this.media = currentMedia

        if (currentMedia == null) {
            return
        }

        val preview = currentMedia.preview
        // Starting at or past the preview's duration marks the preview finished, so it is not
        // started again for this media.
        if (preview != null && positionMs >= preview.durationMs) {
            currentMedia.preview?.state = DefaultSznExo2MediaPreview.DefaultSznExo2MediaPreviewState.FINISHED
        }

        // Media with a VAST holder loops a single item on the current player.
        if (currentMedia.vastHolder != null) {
            currentPlayer.repeatMode = Player.REPEAT_MODE_ONE
        }

        playerWidget?.withMedia(currentMedia)

        // Stored before the item is set, so it is in place when playback of the new item begins.
        pendingInitPlaybackParams = playbackParameters

        val mediaToConvert = if (isCasting()) {
            val builder = DefaultSznExo2Media.Builder(currentMedia)

            // the cast player gets sdn flag 16 instead of 2
            if (currentMedia.sdnFlags and 2 != 0) {
                builder.remSdnFlag(2)
                builder.addSdnFlag(16)
            }

            builder.build()
        } else {
            currentMedia
        }

        // A stored download for the media link wins; its request is turned into a MediaItem and
        // the media conversion is skipped, including the cast flag change above.
        val download = downloadIndex.getDownload(currentMedia.mediaLink)
        val mediaItem = download?.request?.toMediaItem()
            ?: SznExo2.Factory.convertMediaToMediaItem(mediaToConvert)

        // For the cast player the item first goes through the local media source factory. A source
        // of the package's base type builds itself asynchronously and hands back its final
        // MediaItem, which is then posted to the player's application looper so setMediaItem runs
        // on that thread; any other source's item is set at once.
        if (isCasting()) {
            val exoSource = defaultSznExo2MediaSourceFactory.createMediaSource(mediaItem)

            if (exoSource is DefaultSznExo2BaseMediaSource) {
                exoSource.constructMediaSource {

                    @Suppress("NAME_SHADOWING") val mediaItem = it?.mediaItem

                    if (mediaItem != null) {
                        Handler(currentPlayer.applicationLooper).post {
                            currentPlayer.setMediaItem(mediaItem, positionMs)
                        }
                    }
                }
            } else {
                currentPlayer.setMediaItem(exoSource.mediaItem, positionMs)
            }

        } else {
            // Locally, VAST media and a preview still in its initial state both start muted;
            // otherwise the current mute state is left as it is.
            if (isVastHolderAvailable()) {
                // enforce playback without sound
                applyAudioAttributes()
                setMute(true)
            } else if (currentMedia.preview?.state?.isInit == true) {
                // enforce playback without sound while the preview is in its initial state
                applyAudioAttributes()
                setMute(true)
            }

            currentPlayer.setMediaItem(mediaItem, positionMs)
        }
    }

    /**
     * Builds on the track selector's current parameters and changes only those for the given track
     * type, so settings for other types are kept when the new parameters are applied below.
     */
    override fun setTrackTypeFormat(trackTypeFormat: TrackTypeFormat) {
        val trackSelector = defaultTrackSelector
        val parametersBuilder = trackSelector.buildUponParameters()

        when (trackTypeFormat.trackType) {
            // Text sets language and role preferences. The SznExo2.Consts.TRACK_TYPE_TEXT_DISABLED
            // value also clears text overrides and disables text; any other text format turns text
            // back on.
            C.TRACK_TYPE_TEXT -> {
                parametersBuilder
                    .setPreferredTextLanguage(trackTypeFormat.language)
                    .setPreferredTextRoleFlags(trackTypeFormat.roleFlags)

                if (trackTypeFormat == SznExo2.Consts.TRACK_TYPE_TEXT_DISABLED) {
                    parametersBuilder
                        .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                        .setRendererDisabled(C.TRACK_TYPE_TEXT, true)
                        .setTrackTypeDisabled(trackTypeFormat.trackType, true)
                } else {
                    parametersBuilder
                        .setRendererDisabled(C.TRACK_TYPE_TEXT, false)
                        .setTrackTypeDisabled(trackTypeFormat.trackType, false)
                }
            }

            // Video overrides need the mapped track info, so nothing changes for video until the
            // selector has mapped tracks. The auto value clears video overrides and leaves the
            // choice to the adaptive selection; any other value overrides each group of every
            // video renderer with the indices whose format matches according to
            // SznExo2.Factory.compare.
            C.TRACK_TYPE_VIDEO -> {
                val mappedTrackInfo = trackSelector.currentMappedTrackInfo

                if (mappedTrackInfo != null) {
                    val isAutoType = SznExo2.Consts.TRACK_TYPE_VIDEO_AUTO_VALUE == trackTypeFormat

                    for (r in 0 until mappedTrackInfo.rendererCount) {
                        if (mappedTrackInfo.getRendererType(r) == trackTypeFormat.trackType) {
                            val trackGroups = mappedTrackInfo.getTrackGroups(r)

                            if (isAutoType) {
                                // auto video track select handling
                                parametersBuilder.clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                            } else {
                                for (g in 0 until trackGroups.length) {
                                    val group = trackGroups[g]
                                    val tracks = LinkedList<Int>()

                                    for (t in 0 until group.length) {
                                        val format = group.getFormat(t)

                                        if (SznExo2.Factory.compare(trackTypeFormat, format)) {
                                            tracks.add(t)
                                        }
                                    }

                                    parametersBuilder.addOverride(TrackSelectionOverride(group, tracks))
                                }
                            }
                        }
                    }
                }
            }

            // Audio sets language and role preferences only when mapped track info exists, then
            // adds a per-group override of matching track indices for every audio renderer, the
            // same way as the non-auto video case.
            C.TRACK_TYPE_AUDIO -> {
                val mappedTrackInfo = trackSelector.currentMappedTrackInfo

                if (mappedTrackInfo != null) {
                    parametersBuilder.setPreferredAudioLanguage(trackTypeFormat.language)
                        .setPreferredAudioRoleFlags(trackTypeFormat.roleFlags)

                    for (r in 0 until mappedTrackInfo.rendererCount) {
                        if (mappedTrackInfo.getRendererType(r) == trackTypeFormat.trackType) {
                            val trackGroups = mappedTrackInfo.getTrackGroups(r)

                            for (g in 0 until trackGroups.length) {
                                val group = trackGroups[g]
                                val tracks = LinkedList<Int>()

                                for (t in 0 until group.length) {
                                    val format = group.getFormat(t)

                                    if (SznExo2.Factory.compare(trackTypeFormat, format)) {
                                        tracks.add(t)
                                    }
                                }

                                parametersBuilder.addOverride(TrackSelectionOverride(group, tracks))
                            }
                        }
                    }
                }
            }
        }

        val track = trackTypeFormat.trackType

        // While casting, the text track is also chosen on the receiver by the label's hash code; a
        // null label sends an empty array, which leaves no remote text track active.
        if (isCasting() && track == C.TRACK_TYPE_TEXT) {
            // remote text tracks are selected by the hash of their label
            val label = trackTypeFormat.label
            val trackIds = if (label == null) LongArray(0) else longArrayOf(label.hashCode().toLong())
            remoteMediaClient?.setActiveMediaTracks(trackIds)
        }

        trackSelector.setParameters(parametersBuilder.build())

        // Only text changes are sent to listeners, with a fresh state snapshot.
        if (track == C.TRACK_TYPE_TEXT) {
            // notify view about change
            listenersHolder.listeners.forEach {
                it.onTrackTypeFormatChange(trackTypeFormat, playbackStates)
            }
        }
    }

    /**
     * Seeks back by step from the current position.
     */
    override fun rewind(step: Long) = currentPlayer.seekTo(currentPlayer.currentPosition - step)

    /**
     * Saves the media, position and playback parameters under fixed keys; restoreState reads the
     * same keys, so they must be changed together.
     */
    override fun saveState() {
        val state = Bundle().also {
            it.putParcelable("media", media)
            it.putLong("position", positionMs)
            it.putParcelable("playbackParameters", playbackParams)
        }

        savedState = state
    }

    /**
     * Does nothing when no media was saved; otherwise replays setMedia with the saved position (0
     * if missing) and parameters, then clears savedState so the same state is not restored twice.
     */
    override fun restoreState() {
        val savedMedia = savedState?.getParcelable<Media>("media") ?: return
        val position = savedState?.getLong("position") ?: 0L
        val savedParameters = savedState?.getParcelable<DefaultSznExo2PlaybackParameters>("playbackParameters")

        setMedia(savedMedia, position, savedParameters)
        savedState = null
    }

    /**
     * Detaches the notification and the cast listener before releasing the ads loader and both
     * players, then unregisters the cast context id registered in the constructor.
     */
    override fun release() {
        media = null

        playerNotificationManager?.setPlayer(null)
        mediaSession?.release()
        castPlayer?.setSessionAvailabilityListener(null)
        adsLoader?.release()
        castPlayer?.release()
        exoPlayer.release()

        SznExo2.Cast.unregisterCastContextId(castContextId)
    }

    /**
     * Binds the notification to the local player, even while casting, and then prepares the active
     * player.
     */
    override fun prepare() {
        playerNotificationManager?.setPlayer(exoPlayer)
        currentPlayer.prepare()
    }

    /**
     * An idle player is prepared first, which also binds the notification.
     */
    override fun play() {
        if (currentPlayer.playbackState == Player.STATE_IDLE) {
            prepare()
        }
        currentPlayer.play()
    }

    override fun pause() {
        currentPlayer.pause()
    }

    /**
     * Unbinds the notification before stopping, so it does not keep showing a stopped player.
     */
    override fun stop() {
        playerNotificationManager?.setPlayer(null)
        currentPlayer.stop()
    }

    /**
     * Tells listeners to prepare native adverts only for local playback of media with a VAST
     * holder.
     */
    internal fun prepareVastHolder() {
        if (isCasting()) {
            return
        }

        if (!isVastHolderAvailable()) {
            return
        }

        listenersHolder.listeners.forEach { it.onPrepareNativeAdverts(playbackStates) }
    }

    /**
     * Acts only on a preview in its initial state, so repeated calls neither restart it nor queue
     * a second message. The message is placed on the local player at the preview's duration and
     * delivered on the current player's application looper; it pauses the preview only if it is
     * still started, the position has reached the duration, and the user is not premium or sbr.
     */
    override fun startPreview() {
        if (isCasting()) {
            // not supported for remote playback
            return
        }

        val preview = preview ?: return

        if (preview.state.isInit) {
            preview.state = DefaultSznExo2MediaPreview.DefaultSznExo2MediaPreviewState.STARTED

            playbackParams.onPreviewChanged(preview)

            // pauses the preview once its duration is reached, unless the user is premium or sbr
            exoPlayer
                .createMessage { messageType, _ ->
                    if (messageType == MSG_PAUSE_PREVIEW && preview.state.isStarted &&
                        playbackStates.positionMs >= preview.durationMs
                    ) {
                        if (currentMedia?.userParameters?.isPremiumOrSbr() != true) {
                            pausePreview()
                        }
                    }
                }
                .setPosition(preview.durationMs)
                .setType(MSG_PAUSE_PREVIEW)
                .setPayload(preview)
                .setLooper(playerAppLooper)
                .send()

            listenersHolder.listeners.forEach { it.onPreviewStarted() }
        }
    }

    /**
     * Only a started preview can be paused; the state change reaches the playback parameters
     * before the player pauses and listeners are told.
     */
    override fun pausePreview() {

        if (isCasting()) {
            // not supported for remote playback
            return
        }

        val preview = preview ?: return

        if (preview.state.isStarted) {
            preview.state = DefaultSznExo2MediaPreview.DefaultSznExo2MediaPreviewState.PAUSED

            playbackParams.onPreviewChanged(preview)
            currentPlayer.pause()
            listenersHolder.listeners.forEach { it.onPreviewPaused() }
        }
    }

    /**
     * A started or paused preview becomes finished, unmutes the player and resumes playback if it
     * is not already playing; a preview in any other state is left alone.
     */
    override fun finishPreview() {

        if (isCasting()) {
            // not supported for remote playback
            return
        }

        val preview = preview ?: return

        if (preview.state.isStarted || preview.state.isPaused) {
            preview.state = DefaultSznExo2MediaPreview.DefaultSznExo2MediaPreviewState.FINISHED

            playbackParams.onPreviewChanged(preview)

            setMute(false)

            if (!isPlaying) {
                play()
            }

            listenersHolder.listeners.forEach { it.onPreviewFinished() }
        }
    }

    /**
     * Seeks forward by step from the current position.
     */
    override fun fastForward(step: Long) {
        currentPlayer.seekTo(currentPlayer.currentPosition + step)
    }

    override fun startCastSession(sessionIntent: Intent) {
        castContext?.sessionManager?.startSession(sessionIntent)
    }

    /**
     * Connecting binds the notification to the local player only when the active player is not
     * idle; disconnecting always unbinds it.
     */
    override fun toggleNotificationPlayerConnection(connect: Boolean) {
        if (connect) {
            if (currentPlayer.playbackState != Player.STATE_IDLE) {
                playerNotificationManager?.setPlayer(exoPlayer)
            }
        } else {
            playerNotificationManager?.setPlayer(null)
        }
    }

    override fun toggleMediaSessionControls(enable: Boolean) {
        sessionControlsEnabled = enable
    }

    override fun seekTo(positionMs: Long) {
        currentPlayer.seekTo(positionMs)
    }

    override fun withDebugView(view: TextView?) {
        WidgetUtils.with(view, currentPlayer)
    }

    override fun withView(view: PlayerWidget?) {
        WidgetUtils.with(view, currentPlayer)
        playerWidget = view
        view?.setPlayback(this)
    }

    override fun switchView(oldView: PlayerWidget?, newView: PlayerWidget?) {
        WidgetUtils.switchWith(oldView, newView, currentPlayer)
        playerWidget = newView
        newView?.setPlayback(this)
    }

    /**
     * Clears the media and detaches the old widget before stopping and switching, so the new view
     * starts with no media.
     */
    override fun switchViewWithMedia(oldView: PlayerWidget?, newView: PlayerWidget?) {
        media = null
        playerWidget?.detachPlayback()
        stop()
        switchView(oldView, newView)
    }

    /**
     * For live content on the cast player it seeks to the remote live range end, doing nothing if
     * no remote client exists; otherwise the player's default position is used.
     */
    override fun seekToDefaultPosition() {

        if (isCasting() && isLive) {
            val remoteMediaClient = remoteMediaClient ?: return
            currentPlayer.seekTo(remoteMediaClient.approximateLiveSeekableRangeEnd)
        } else {
            currentPlayer.seekToDefaultPosition()
        }
    }

    /**
     * Long.MIN_VALUE stands for no skip offset or no ad. The skip goes ahead only once the
     * position reaches skipAfterMs: with 5000 ms, a position of 3000 ms returns and one of 5000 ms
     * skips.
     */
    override fun skipAd(context: Context) {

        val states = playbackStates
        val adHolder = states.currentAdHolder
        val skipAfterMs = adHolder?.skipAfterMs ?: Long.MIN_VALUE
        val advertPositionMs = states.positionMs

        if (skipAfterMs == Long.MIN_VALUE || skipAfterMs > advertPositionMs) {
            return
        }

        adsLoader?.skipAd(adGroupIndex, adIndexInAdGroup)
    }

    override fun endCastSession() {
        castContext?.sessionManager?.endCurrentSession(true)
    }

    override fun onFullscreenClick(fullscreen: Boolean) {
        playerWidget?.activateFullscreen(fullscreen)
    }

    override fun onMuteClick(isMute: Boolean) = setMute(isMute)

    /**
     * The click target comes from the VAST holder when one is available, otherwise from the
     * current ad's click-through URI; without a target nothing happens. The browser is opened only
     * when the Initializer lets the player handle ad clicks and an activity can resolve the
     * intent, but listeners hear about the click either way.
     */
    override fun clickAd(context: Context) {
        val URL = if (isVastHolderAvailable()) {
            vastHolder?.videoClick
        } else {
            adsLoader?.getCurrentAd(
                playbackStates.adGroupIndex,
                playbackStates.adIndexInAdGroup
            )?.videoClick?.clickThrough?.uri
        }

        if (URL == null) {
            return
        }

        if (hasPlayerHandleAds) {
            val uri = Uri.parse(URL.trim())
            val intent = Intent(Intent.ACTION_VIEW, uri).also {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.addCategory(Intent.CATEGORY_BROWSABLE)
            }

            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }

        // dispatch click event
        listenersHolder.listeners.forEach { it.onAdClicked(playbackStates) }
    }

    /**
     * Switches playback between the local and cast players while carrying over media, position,
     * playWhenReady and speed. Listeners get an error when cast is missing or a cast session is
     * not available; the call returns quietly when the target is already active or there is no
     * media.
     */
    override fun toggleCast(activate: Boolean) {
        val castContext = this.castContext
        val castPlayer = this.castPlayer

        if (!(castContext != null && castPlayer != null)) {
            listenersHolder.listeners.forEach {
                it.onError(
                    1000001,
                    IllegalStateException("Cast is not available on this device.")
                )
            }

            return
        }

        val currentPlayer = currentPlayer
        val from = currentPlayer
        val to: Player = if (activate) castPlayer else exoPlayer

        if (to == from) {
            // double-cast click handling - no need to proceed
            return
        }

        val currentMedia = media ?: return

        // switching to the cast player requires an available cast session
        if (to == castPlayer && !castPlayer.isCastSessionAvailable) {
            listenersHolder.listeners.forEach {
                it.onError(
                    1000002,
                    IllegalStateException("Cast session is not available.")
                )
            }

            return
        }

        // switch listeners
        to.addListener(playerListener)
        from.removeListener(playerListener)

        if (to == exoPlayer) {
            analyticsCollector.addListener(analyticsListener)
        } else {
            analyticsCollector.removeListener(analyticsListener)
        }

        (playerWidget?.playerView as? PlayerView)?.player = to
        playerWidget?.activateCast(activate)

        // Initialize position
        val playbackState = from.playbackState
        val speed = from.playbackParameters.speed
        var playWhenReady: Boolean = false
        val position = when (playbackState) {
            Player.STATE_ENDED -> C.TIME_UNSET
            else -> {
                val currentPosition = from.currentPosition
                playWhenReady = from.playWhenReady
                currentPosition
            }
        }

        // The old player is stopped and emptied before currentPlayer changes, so the setMedia call
        // below loads the media into the new player.
        from.stop()
        from.clearMediaItems()

        this.currentPlayer = to

        // Start playback on the other player.
        setMedia(currentMedia, position)
        this.currentPlayer.playWhenReady = playWhenReady
        this.currentPlayer.prepare()

        // The speed reaches the cast player one SEC_MS after the switch on its application looper;
        // the local player gets it at once. setPlaybackSpeed then applies the live-edge cap to the
        // new player.
        val speedRunnable = Runnable { setPlaybackSpeed(speed) }

        if (to == castPlayer) {
            Handler(castPlayer.applicationLooper).postDelayed(speedRunnable, SznExo2.Consts.SEC_MS)
        } else {
            speedRunnable.run()
        }

        if (activate) {
            listenersHolder.listeners.forEach { it.onCastActivated(playbackStates) }
        } else {
            listenersHolder.listeners.forEach { it.onCastDeactivated(playbackStates) }
        }
    }

    /**
     * The local player's internal playback thread looper, not the thread that listeners are called
     * on.
     */
    internal val exoPlaybackLooper: Looper
        get() = exoPlayer.playbackLooper

    /**
     * Follows currentPlayer, so it changes when toggleCast switches players; startPreview delivers
     * its pause message on it.
     */
    internal val playerAppLooper: Looper
        get() = currentPlayer.applicationLooper

    /**
     * Each call makes a new loader and stores it in adsLoader, so the getters read the most
     * recently created one.
     */
    internal fun createAdsLoader(context: Context): AdsLoader {
        return DefaultSznExo2AdsLoader(this, context).also { adsLoader = it }
    }

    /**
     * Uses the widget's PlayerView as the ad view provider when there is one, otherwise a provider
     * with no ad view group.
     */
    val adViewProvider: AdViewProvider
        get() = playerWidget?.playerView as? PlayerView ?: AdViewProvider { null }

    companion object {
        @JvmStatic
        internal val TAG: String = "SznExo2Playback"

        /**
         * Message type that startPreview sets on its pause message and checks when the message
         * arrives.
         */
        @JvmStatic
        val MSG_PAUSE_PREVIEW: Int = 666
    }
}
