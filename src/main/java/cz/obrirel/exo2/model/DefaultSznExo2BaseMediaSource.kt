/*
 * Plays a media item whose URI points at a spl metadata service rather than at the media itself.
 * On prepare, a background single-thread executor fetches spl metadata and follows redirects until
 * it reaches a final model. It then posts to the playback looper, which builds an HLS source, or a
 * merged MP4-plus-subtitles source, and prepares it as the only child of this composite. Until
 * that child exists, periods are masked; afterwards, period calls and timeline refreshes go to the
 * child. Failures reach playback listeners as numbered errors, and when no source can be built the
 * player is stopped on the app looper.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Handler
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Timeline
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.source.CompositeMediaSource
import androidx.media3.exoplayer.source.MaskingMediaPeriod
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.SingleSampleMediaSource
import androidx.media3.exoplayer.upstream.Allocator
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.DrmConfig
import cz.obrirel.exo2.iface.Media
import cz.obrirel.spl.SplUtils
import cz.obrirel.spl.model.ISplModel
import cz.obrirel.spl.template.ITemplate
import cz.obrirel.spl.template.Templates
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.io.readText

@SuppressLint("UnsafeOptInUsageError")
class DefaultSznExo2BaseMediaSource(
    private val playback: SznExo2Playback,
    private val factory: DefaultSznExo2MediaSourceFactory,
    private val initMediaItem: MediaItem) :
    CompositeMediaSource<Unit>() {
    /**
     * Master [MediaSource]
     */
    var mediaSource: MediaSource? = null

    /**
     * The app handler is used only to stop the player; the exo handler runs source construction on
     * the playback looper, where the child is prepared.
     */
    private val appHandler = Handler(playback.playerAppLooper)
    private val exoHandler = Handler(playback.exoPlaybackLooper)
    private val threadGroup = ThreadGroup(SznExo2Playback.TAG)
    private val threadFactory = ThreadFactory { r -> Thread(threadGroup, r) }
    /**
     * Because there is a single worker thread, fetches from repeated prepares run one after
     * another.
     */
    private val executor = Executors.newSingleThreadExecutor(threadFactory)
    /**
     * Set to false in prepare and to true in release; checked before the built source is handed to
     * the listener.
     */
    private var released = AtomicBoolean(false)

    /**
     * Passes the child's timeline through unchanged; the id is always null because the child is
     * prepared with a null id.
     */
    public override fun onChildSourceInfoRefreshed(id: Unit?, mediaSource: MediaSource, timeline: Timeline) {
        refreshSourceInfo(timeline)
    }

    /**
     * Throws IllegalStateException on the calling thread if the item has no local configuration;
     * otherwise it returns at once, and the listener later receives the built source or null on
     * the playback looper.
     */
    fun constructMediaSource(listener: ((MediaSource?) -> Unit)?): Unit {
        val config = mediaItem.localConfiguration ?: throw IllegalStateException()

        // Shared by the loop iterations and the posted callback; it holds the last fetched model,
        // or null after an IO failure.
        val splModelHolder: AtomicReference<ISplModel?> = AtomicReference()

        //Load metadata from spl service
        executor.submit(Runnable {
            var splModel: ISplModel?
            do {
                splModel = splModelHolder.get()
                // The first pass uses the item's URI; each later pass uses the link of the
                // previous successful redirect, so A redirecting to B makes two requests and ends
                // with B's model.
                val uri: Uri = if (splModel?.isSuccess == true && splModel.isRedirect) {
                    Uri.parse(splModel.link)
                } else {
                    config.uri
                }

                val media: Media? = config.tag as? Media
                val splUrl = SplUtils.Request.create(uri, media?.prefferedSplVersion).splUrl

                try {
                    // A null connection throws an IOException, which the catch below reports to
                    // the listeners.
                    val con = SznExo2.Http.getHttpURLConnection(splUrl) ?: throw IOException("No connection for $splUrl")
                    con.connect()
                    val responseCode = con.responseCode
                    // A non-200 body is still parsed, so the model's success flag, not the HTTP
                    // code, decides the outcome.
                    val inputStream: InputStream = if (responseCode == HttpURLConnection.HTTP_OK) {
                        con.inputStream
                    } else {
                        con.errorStream ?: throw IOException("No error body, response code $responseCode")
                    }

                    // Map the media's SDN flags and DRM type to spl templates
                    val templateSet = HashSet<ITemplate>()
                    if(media != null) {
                        // Each set bit adds a template: flags 0x13 give CONTAINER_FMP4, AUDIO,
                        // AUDIO_VIDEO and VOD; bits 4 and 8 both add EVENT, which the set keeps
                        // once.
                        val flags = media.sdnFlags

                        //MIME type is always mp4
                        templateSet.add(Templates.CONTAINER_FMP4)

                        if (flags and 1 != 0) {
                            templateSet.add(Templates.AUDIO)
                        }
                        if (flags and 2 != 0) {
                            templateSet.add(Templates.AUDIO_VIDEO)
                        }
                        if (flags and 4 != 0) {
                            templateSet.add(Templates.EVENT)
                        }
                        if (flags and 8 != 0) {
                            templateSet.add(Templates.EVENT)
                        }
                        if (flags and 0x10 != 0) {
                            templateSet.add(Templates.VOD)
                        }
                        // Only the two Widevine types add a template; any other type adds none.
                        media.drmConfiguration?.type?.apply {
                            when (this) {
                                DrmConfig.EncryptionType.WIDEVINE_CENC -> templateSet.add(Templates.DRM_WIDEVINE_CENC)
                                DrmConfig.EncryptionType.WIDEVINE_CBCS -> templateSet.add(Templates.DRM_WIDEVINE_CBCS)
                                else -> {}
                            }
                        }
                    }

                    // The model is parsed from the full response body with the response content
                    // type and the collected templates.
                    splModel = SplUtils.Model.create(
                        splUrl,
                        con.contentType,
                        inputStream.bufferedReader().readText(),
                        *templateSet.toTypedArray()
                    )
                    splModelHolder.lazySet(splModel)
                } catch (e: IOException) {
                    //Propagate error to user within callbacks
                    playback.listenersHolder.listeners.forEach { listener -> listener.onError(1000003, e) }
                    // A null model is not a success, so the loop ends; the posted callback then
                    // gets null, which also triggers error 1000006 after this 1000003.
                    splModel = null
                    splModelHolder.set(null)
                }
            } while (splModel?.isSuccess == true && splModel.isRedirect)

            //Spl metadata are fetched, its still needed post code execution in different looper
            exoHandler.post {
                // Runs on the playback looper; this call may report its own errors before
                // returning null.
                val mediaSource = constructMediaSourceFromSpl(splModelHolder.get())

                // After release the listener is skipped, but the parse error below is still
                // reported.
                if (!released.get()) {
                    listener?.invoke(mediaSource)
                }

                if (mediaSource == null) {
                    //Not able to get metadata
                    playback.listenersHolder.listeners.forEach {
                        it.onError(1000006, IOException("Could not parse spl at ${config.uri}"))
                    }
                }
            }
        })
    }

    /**
     * Configure [MediaSource] from spl metadata
     *
     * Method also adds metadata to the [MediaItem]
     *
     * @return [MediaSource] or null
     */
    fun constructMediaSourceFromSpl(splModel: ISplModel?): MediaSource? {
        if (splModel == null) return null

        // HLS wins when both a link and MP4 entries are present.
        val isHls = !splModel.link.isNullOrBlank()
        val isMp4 = !splModel.mp4s.isNullOrEmpty()
        // A model without subtitles yields an empty list, so the builder clears any earlier
        // subtitle configurations.
        val subtitleConfigurations = splModel.subtitles?.map { subtitles ->
            MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitles.link))
                .setId(subtitles.link)
                .setMimeType(subtitles.mimeType)
                .setLanguage(subtitles.language)
                .setLabel(subtitles.name)
                .build()
        } ?: emptyList()

        val mimeType = if (isHls) "application/x-mpegURL" else "application/mp4"
        // Each child item starts from the initial item, so its tag and other settings carry over;
        // only id, MIME type, subtitles, DRM and URI change.
        val mediaItemBuilder = initMediaItem
            .buildUpon()
            .setMediaId(splModel.toString()) //Set spl as mediaId
            .setMimeType(mimeType) //Set mime type
            .setSubtitleConfigurations(subtitleConfigurations)

        //Set widevine license uri from spl
        splModel.drm?.let { drm ->
            mediaItemBuilder.setDrmConfiguration(
                mediaItem.localConfiguration?.drmConfiguration?.buildUpon()?.setLicenseUri(drm.widevine)?.build()
            )
        }

        val media = when {
            isHls -> {
                // For HLS, subtitles travel only inside the media item's subtitle configurations.
                val mediaItem = mediaItemBuilder
                    .setUri(splModel.link)
                    .build()

                factory.hlsFactory.createMediaSource(mediaItem)
            }
            isMp4 -> {
                //Build all mp4 sources
                val mediaSources = splModel.mp4s
                    ?.map { mp4Item ->
                        val mediaItem = mediaItemBuilder
                            .setUri(mp4Item.link)
                            .build()

                        factory.mp4Factory.createMediaSource(mediaItem)
                    }

                if (mediaSources == null) {
                    playback.listenersHolder.listeners.forEach {
                        it.onError(1000004, IllegalStateException("Media recognized as Mp4, but no sources found $splModel"))
                    }

                    return null
                }

                // Subtitles are merged in as separate single-sample sources, read through the
                // factory's cache data source.
                MergingMediaSource(
                    *mediaSources
                        .plus(
                            subtitleConfigurations
                                .map { subtitleConfig ->
                                    SingleSampleMediaSource
                                        .Factory(factory.cacheDataSourceFactory)
                                        .createMediaSource(subtitleConfig, C.TIME_UNSET)
                                }
                        )
                        .toTypedArray()
                )
            }
            else -> {
                //Hls nor Mp4 links available
                playback.listenersHolder.listeners.forEach {
                    it.onError(1000005, IllegalStateException("Unknown media type (Supported = HLS,MP4) $splModel"))
                }

                return null
            }
        }

        // Stored so that createPeriod and releasePeriod delegate to it from now on.
        mediaSource = media

        //Notify listeners about sprite sheet previews
        splModel.sprite?.takeIf { isHls }?.apply {
            val frameDurationInMillis = TimeUnit.SECONDS.toMillis(frameDuration.toLong())
            val spritePreviews = DefaultSznExo2SpriteSheetPreviews(
                splModel.sprite,
                URL(splModel.link),
                java.util.TreeMap(),
                frameDurationInMillis
            )

            playback.listenersHolder.listeners.forEach {
                it.onSpriteSheetPreviewsChanged(spritePreviews)
            }
        }

        return media
    }

    override fun getMediaItem(): MediaItem
    {
        // Always the initial item, not the one rebuilt from spl metadata.
        return initMediaItem
    }

    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long
    ): MediaPeriod {
        // Before the spl fetch has produced a child, a masking period stands in for the real one.
        val mediaPeriod = mediaSource?.createPeriod(id, allocator, startPositionUs)
        return mediaPeriod ?: MaskingMediaPeriod(id, allocator, startPositionUs)
    }

    public override fun prepareSourceInternal(mediaTransferListener: TransferListener?) {
        super.prepareSourceInternal(mediaTransferListener)
        // Cleared before the fetch starts, so a re-prepare after release delivers its result
        // again.
        released.set(false)

        constructMediaSource { mediaSource ->
            mediaSource?.also {
                // The child gets a null id, which onChildSourceInfoRefreshed receives back.
                prepareChildSource(null, it)
            } ?: run {
                //We have no media source, stop playback
                appHandler.post {
                    // Posted because the player is stopped from the app looper, not from the
                    // playback thread this callback runs on.
                    playback.currentPlayer.stop()
                }
            }
        }
    }

    override fun releasePeriod(mediaPeriod: MediaPeriod) {
        mediaSource?.releasePeriod(mediaPeriod)
    }

    public override fun releaseSourceInternal() {
        // Set first, so a fetch still running cannot hand its source to the listener once children
        // are released.
        released.set(true)
        exoHandler.removeMessages(MSG_SPL)
        super.releaseSourceInternal()
    }

    companion object {
        private const val MSG_SPL = 1
    }
}
