/*
 * Turns a CnsMedia into player Media, binds it to an Exo2PlayerView and reacts to the widget's
 * callbacks. bindVideoPlayer converts the model with toPlayerMedia, which builds analytics,
 * notification data, artwork and advert positions. It then shows the view and registers the holder
 * as the view's listener. The widget callbacks read the stored media and write playback position
 * and params into playerManager's per-media cache, passing updated params back to the view. The
 * view's tag holds the bound media link and stops the same link from being set up twice.
 */
package cz.obrirel.cns.video

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import cz.obrirel.cns.model.Media as CnsMedia
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.stat.StatUtil
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.exo2.iface.AdvertPosition
import cz.obrirel.exo2.iface.Analytics
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.model.DefaultSznExo2Analytics
import cz.obrirel.exo2.model.DefaultSznExo2Media
import cz.obrirel.exo2.model.DefaultSznExo2MediaArtSource
import cz.obrirel.exo2.model.DefaultSznExo2NotificationMedia
import cz.obrirel.exo2.model.DefaultSznExo2PlaybackParameters
import cz.obrirel.exo2.widget.Exo2PlayerView
import unnamed.TaskRunnable

/**
 * Holder that can show video player widget.
 * Holder should cache media (if available) and prepare [DefaultSznExo2Media] object.
 */
interface IVideoPlayerViewHolder : IVideoViewHolder, IVideoPlayer, PlayerWidgetListener, INonRecyclableHolder {

    // the real exo2 video view
    val exoPlayerView: Exo2PlayerView
    override val isPrintIntoLogcat: Boolean
        get() = false
    /**
     * Set only by bindVideoPlayer here; while it is null, the callbacks that use it do nothing
     * beyond calling super.
     */
    var media: Media?
    val playerContainer: ViewGroup?
    val videoDuration: TextView?

    override val playerMedia: Media?
        get() = media

    override val widget: PlayerWidget?
        get() = exoPlayerView

    /**
     * Override to provide additional advert positions.
     */
    fun CnsMedia.getAdvertPositions(): Collection<AdvertPosition> = emptyList()

    /**
     * Override to return something meaningful.
     * @see [DefaultSznExo2NotificationMedia.getCurrentContentText]
     */
    fun getContentText(): String? = null

    /**
     * Only the switch into fullscreen is forwarded to playerManager; leaving fullscreen just runs
     * the inherited handling.
     */
    override fun onFullscreenChanged(playbackAttached: Boolean, fullscreen: Boolean) {
        super.onFullscreenChanged(playbackAttached, fullscreen)
        if (fullscreen) {
            playerManager?.showFullscreen(this)
        }
    }

    override fun onPlaybackControlButtonClicked(playbackAttached: Boolean) {
        super.onPlaybackControlButtonClicked(playbackAttached)
        // The duration label is hidden on every control click, whether or not playback was already
        // attached.
        videoDuration?.setVisible(false)

        val m = media
        // Playback is requested only when the widget is not yet attached, so clicks on an attached
        // player do not request it again.
        if (!playbackAttached && m != null) {
            playerManager?.requestPlayback(m, exoPlayerView)
        }
    }

    override fun onTrackFormatSettingsChanged(playbackAttached: Boolean, trackTypeFormat: TrackTypeFormat) {
        super.onTrackFormatSettingsChanged(playbackAttached, trackTypeFormat)

        val m = media
        if (m != null) {
            // Starts from the cached params for m; trackType 1, 2 or 3 picks which format field
            // the copy replaces, and any other value keeps the params as they are. If nothing is
            // cached, or the cached value is of another type, the result is null.
            val playbackParams: DefaultSznExo2PlaybackParameters? =
                    (playerManager?.getCachedPlaybackParamsForMedia(m) as? DefaultSznExo2PlaybackParameters)?.run {
                        when (trackTypeFormat.trackType) {
                            1 -> copy(playbackAudioFormat = trackTypeFormat)
                            2 -> copy(playbackVideoFormat = trackTypeFormat)
                            3 -> copy(playbackTextFormat = trackTypeFormat)
                            else -> this
                        }
                    }
            // The same value is written back to the cache and then applied to the view, so both
            // hold the same params.
            playerManager?.cachePlaybackParamsForMedia(m, playbackParams)

            exoPlayerView.setViewsPlaybackParameters(playbackParams)
        }
    }

    override fun onPlaybackSpeedSettingsChanged(playbackAttached: Boolean, speed: Float) {
        super.onPlaybackSpeedSettingsChanged(playbackAttached, speed)

        val m = media
        if (m != null) {
            // Same flow as for track formats, except that only the speed is replaced.
            val playbackParams: DefaultSznExo2PlaybackParameters? =
                    (playerManager?.getCachedPlaybackParamsForMedia(m) as? DefaultSznExo2PlaybackParameters)
                            ?.copy(playbackSpeed = speed)
            playerManager?.cachePlaybackParamsForMedia(m, playbackParams)

            exoPlayerView.setViewsPlaybackParameters(playbackParams)
        }
    }

    override fun onTimeBarClicked(playbackAttached: Boolean, position: Long) {
        super.onTimeBarClicked(playbackAttached, position)

        val m = media
        if (m != null) {
            // The position is cached whether or not playback is attached.
            playerManager?.cachePlaybackPositionForMedia(m, position)
        }
    }

    /**
     * Binds video to `this` holder.
     */
    fun bindVideoPlayer(media: CnsMedia?) {
        // A null model, or one without a usable URL, yields null here and takes the hide branch
        // below.
        val newMedia = media?.toPlayerMedia()
        this.media = newMedia // yes, we need to clear the media too

        if (newMedia == null) {
            // hide everything
            playerContainer?.setVisible(false)
            exoPlayerView.setVisible(false)
            // Clearing the tag makes the next bind with any link, including the previous one, go
            // through the full setup again.
            exoPlayerView.tag = null
            return
        }
        if (exoPlayerView.tag == newMedia.mediaLink) {
            // update ui at most 1 time
            return
        }
        exoPlayerView.tag = newMedia.mediaLink

        // show everything
        playerContainer?.setVisible(true)
        exoPlayerView.setVisible(true)
        // re-layout once the view is visible
        exoPlayerView.post { exoPlayerView.requestLayout() }

        // media duration label
        videoDuration?.also { view ->
            val duration = media?.video?.duration?.takeIf { it > 0 }
            if (duration != null) {
                videoDuration?.text = CommonUtil.formatMediaLengthToString(duration)
            }
            view.setVisible(duration != null)
        }

        // This runs only for a new media link, after the tag check, so re-binding the same link
        // does not touch listener registration.
        exoPlayerView.unregisterListener(this)
        exoPlayerView.registerListener(this)

        exoPlayerView.withMedia(newMedia)
    }

    /**
     * Builds player analytics for the media.
     */
    fun CnsMedia.getPlayerAnalytics(): Analytics {
        val builder = DefaultSznExo2Analytics.Builder()
        id?.let { builder.setContextId(it) }
        builder.setVideoId(videoportalId.toString())
        mediaTitle?.let { builder.setVideoName(it) }
        builder.setService(StatUtil.APP_NAME)
        builder.setPip(AnalyticsDefaults.PIP)
        builder.setVideoType("")
        builder.setSectionName("")
        return builder.build()
    }

    fun CnsMedia.toPlayerMedia(): Media? {
        val isLiveStream = mediaType == CnsMedia.MediaType.LIVE
        // Live streams use liveStreamUrl and everything else uses video?.sdn. The chosen string is
        // passed through CommonUtil.schemed, and a null at either step makes the whole function
        // return null.
        return (if (isLiveStream) liveStreamUrl else video?.sdn)?.let { CommonUtil.schemed(it) }?.let { url ->
            val isLive = isLiveStream && isRunning
            DefaultSznExo2Media.Builder(url)
                    .setMediaType(1)
                    .setSdnFlags(if (isLive) 4 else 18)
                    .setAnalytics(getPlayerAnalytics())
                    .setUserParameters(SznUserProvider.getInstance(exoPlayerView.context).userParamsForPlayer)
                    .setNotificationMedia(mediaTitle?.let { title ->
                        DefaultSznExo2NotificationMedia.Builder(title).apply {
                            setCurrentLargeIcon(ResizedImageLoader(this@IVideoPlayerViewHolder, this@toPlayerMedia))
                            setCurrentContentIntent(playerManager?.contentIntent)
                            setCurrentContentText(this@IVideoPlayerViewHolder.getContentText())
                        }.build()
                    })
                    .setMediaArtSource(DefaultSznExo2MediaArtSource.Builder().apply {
                        // The artwork URL is set only when resizing the default trim to a 2560 px
                        // width yields a string; the loader-based artwork is set either way.
                        resizeByWidthPx(exoPlayerView.context, 2560, trims?.get(Trims.TrimType.DEFAULT), true)?.let {
                            setMediaArtworkUrl(Uri.parse(it))
                        }
                        setMediaArtwork(DisplayImageLoader(this@IVideoPlayerViewHolder, this@toPlayerMedia))
                    }.build())
                    .addAdvertPositions(getAdvertPositions())
                    .setTag(this@toPlayerMedia.hashCode().toString())
                    .build()
        }
    }

    /**
     * Loads the image as a bitmap and hands the result to `this` listener on the main thread.
     */
    fun ImageListener.handleImageUrl(imageUrl: String?) {
        // Results are posted through this handler, so the listener is called on the main thread
        // whichever thread Glide reports on.
        val mainThreadHandler = Handler(Looper.getMainLooper())
        val context = exoPlayerView.context
        // With an unusable context the method returns without calling the listener at all.
        if (!CommonUtil.isValidContextForGlide(context)) return

        CnsUtil.decideDiskCacheStrategy(Glide.with(context).asBitmap().load(imageUrl), imageUrl)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        mainThreadHandler.post(TaskRunnable(this@handleImageUrl, e, 15))
                        // Returning true marks the failure as handled, so Glide does not pass it
                        // on to the target; the same holds for the success callback below.
                        return true
                    }

                    override fun onResourceReady(bitmap: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        mainThreadHandler.post { this@handleImageUrl.onImage(bitmap) }
                        return true
                    }
                })
                .submit()
    }

    // overridden:

    override val logTag: String
        get() = javaClass.simpleName
}
