/*
 * Queues offline media downloads through Media3's DownloadService and passes their progress on to
 * registered observers. downloadMedia chooses a path by media type. SPL links are resolved on one
 * background thread into an adaptive or MP4 link, adaptive links go through DownloadHelper track
 * preparation, and MP4 links are queued directly. The download id is the media link, except on the
 * direct MP4 path, where the analytics video id is used when present; for that reason pause,
 * resume and remove send their command under both ids. DownloadUtils holds lazily created objects
 * that every path shares, and DownloadCallback, as the manager's listener, drops repeated updates
 * before notifying observers. DownloadNotification builds notifications whose actions send intents
 * back to the same service class.
 */
package cz.obrirel.exo2

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import cz.obrirel.exo2.iface.DownloadObserver
import cz.obrirel.exo2.iface.Downloader
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.model.DefaultSznExo2Media
import cz.obrirel.spl.SplUtils
import cz.obrirel.spl.model.ISplModel
import cz.obrirel.spl.template.ITemplate
import cz.obrirel.spl.template.Templates
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicReference
import kotlin.io.readText

/**
 * Instances keep no state of their own: every instance uses the companion executor, the
 * DownloadUtils objects and the DWN_CLAZZ service, so all instances act on one download queue.
 */
@UnstableApi
class SznExo2Downloader : Downloader {

    companion object {

        /**
         * Used only by downloadSpl, so SPL resolves run one at a time, in the order they were
         * submitted.
         */
        private val EXEC: ExecutorService
        private val THREAD_FACTORY: ThreadFactory

        private val TAG = "Downloader"

        init {
            THREAD_FACTORY = ThreadFactory { runnable -> Thread(runnable, TAG) }
            EXEC = Executors.newSingleThreadExecutor(THREAD_FACTORY)
        }

        /**
         * Every service command and PendingIntent in this file targets this class, so adds, stop
         * reasons, removals and requirement changes all reach the same service.
         */
        private val DWN_CLAZZ = DownloadServiceExo2::class.java
        /**
         * Any non-zero stop reason keeps a Media3 download stopped; resumeMedia clears it by
         * setting Download.STOP_REASON_NONE under the same id.
         */
        const val STOP_REASON_PAUSE = 1

        /**
         * Runs on EXEC. It fetches and parses SPL documents until one is not a successful
         * redirect, picks a media link from the final model, then starts DownloadHelper
         * preparation. Any exception thrown here is caught in downloadSpl and reported as a
         * prepare error.
         */
        private fun runSplDownload(
            atomicSpl: AtomicReference<ISplModel>, media: Media, context: Context, trackTypes: Array<out TrackTypeFormat>,
        ) {
            var lastModel: ISplModel?
            // Follow SPL redirects until a final model is loaded
            do {
                lastModel = atomicSpl.get()
                // On the first pass the reference is empty, so the media's own link is used; each
                // later pass uses the previous model's redirect link. Example: link A yields a
                // successful redirect to B, so the second pass requests B, and if B's model is not
                // a redirect the loop ends.
                val link = if (lastModel != null && lastModel.isSuccess && lastModel.isRedirect) {
                    Uri.parse(lastModel.link)
                } else {
                    Uri.parse(media.mediaLink)
                }
                val request = SplUtils.Request.create(link, media.prefferedSplVersion)
                val splUrl = request.splUrl
                // A null connection aborts the whole resolve on the executor thread with a bare
                // RuntimeException, which is reported as a prepare error.
                val urlConnection = SznExo2.Http.getHttpURLConnection(splUrl) ?: throw RuntimeException()
                urlConnection.connect()
                // A non-200 response is still read, from the error stream, and parsed into a
                // model, so SplUtils.Model decides whether it counts as a success; if that stream
                // is null, the read below throws and the caller reports a prepare error.
                val inputStream = if (urlConnection.responseCode == 200) {
                    urlConnection.inputStream
                } else {
                    urlConnection.errorStream
                }
                // Each SDN flag bit enables a template
                val sdnFlags = media.sdnFlags
                // A set, so a template enabled by more than one bit is passed once. Example: flags
                // 19 (1 + 2 + 16) enable AUDIO, AUDIO_VIDEO and VOD, and flags 12 give a single
                // EVENT.
                val hashSet = HashSet<ITemplate>()
                if ((sdnFlags and 1) != 0) {
                    hashSet.add(Templates.AUDIO)
                }

                if ((sdnFlags and 2) != 0) {
                    hashSet.add(Templates.AUDIO_VIDEO)
                }

                if ((sdnFlags and 4) != 0) {
                    hashSet.add(Templates.EVENT)
                }

                if ((sdnFlags and 8) != 0) {
                    hashSet.add(Templates.EVENT)
                }

                if ((sdnFlags and 16) != 0) {
                    hashSet.add(Templates.VOD)
                }
                // The whole response body is read into one string before parsing, together with
                // the SPL url and the response content type.
                val model =
                    SplUtils.Model.create(
                        splUrl,
                        urlConnection.contentType,
                        inputStream.reader().buffered().readText(),
                        *hashSet.toTypedArray()
                    )
                lastModel = model
                // The loop condition reads the local lastModel, and the get below runs on this
                // same thread and so sees this write; the relaxed ordering of lazySet therefore
                // does not affect this method.
                atomicSpl.lazySet(model)

            } while (lastModel != null && lastModel.isSuccess && lastModel.isRedirect)

            val model = atomicSpl.get()
            // Prefers the model's own link and otherwise falls back to the last entry of mp4s.
            // When neither exists, observers get a prepare error and nothing is queued.
            val mediaLink = model.link ?: model.mp4s?.lastOrNull()?.link
            if (mediaLink == null) {
                DownloadCallback.downloadPrepareError(media)
                return
            }

            // Media type 2 = adaptive stream, 3 = progressive MP4
            val ceMedia = DefaultSznExo2Media.Builder(mediaLink)
            // The two conditions are opposite, so exactly one media type is set: 2 when the model
            // had a link, 3 when the link came from mp4s.
            if (model.link != null) {
                ceMedia.setMediaType(2)
            }
            if (model.link == null) {
                ceMedia.setMediaType(3)
            }
            val downloadMp4 = SznExo2.Factory.convertMediaToMediaItem(ceMedia.build())

            // Both result types go through DownloadHelper, reading through the shared cache with
            // the shared upstream factory, which is the same setup downloadAdaptive uses.
            val downloadHelper =
                DownloadHelper.forMediaItem(
                    context, downloadMp4,
                    DefaultRenderersFactory(context),
                    CacheDataSource.Factory()
                        .setCache(DownloadUtils.cacheLazy(context))
                        .setUpstreamDataSourceFactory(DownloadUtils.dsfLazy(context))
                )

            // Preparation finishes asynchronously in DownloadHelperCallback. That callback gets
            // the original media, so the queued request's id is the original mediaLink and not the
            // resolved link.
            downloadHelper.prepare(DownloadHelperCallback(context, media, trackTypes))
        }

        @JvmStatic
        val DOWNLOAD_NOTIFICATION_ID = 1277104146
    }

    /**
     * Null or unknown media types fail synchronously with IllegalArgumentException. The SPL path
     * returns before any network work, so its failures arrive later through
     * onDownloadPrepareError. The MP4 path ignores trackTypes.
     */
    override fun downloadMedia(context: Context, media: Media?, vararg trackTypes: TrackTypeFormat) {
        if (media == null) {
            throw IllegalArgumentException("Unknown media type.")
        }
        // Media type 1 = SPL, 2 = adaptive stream, 3 = progressive MP4
        when (media.mediaType) {
            1 -> {
                downloadSpl(context, media, trackTypes)
            }

            2 -> {
                downloadAdaptive(context, media, trackTypes)
            }

            3 -> {
                downloadMp4(context, media)
            }

            else -> {
                throw IllegalArgumentException("Unknown media type.")
            }
        }
    }

    /**
     * The helper's prepare loads the media before the callback narrows tracks and queues the
     * request, so nothing is queued until preparation succeeds.
     */
    private fun downloadAdaptive(context: Context, media: Media, trackTypes: Array<out TrackTypeFormat>) {
        val downloadDash = SznExo2.Factory.convertMediaToMediaItem(media)
        val downloadHelper =
            DownloadHelper.forMediaItem(
                context, downloadDash,
                DefaultRenderersFactory(context),
                CacheDataSource.Factory()
                    .setCache(DownloadUtils.cacheLazy(context))
                    .setUpstreamDataSourceFactory(DownloadUtils.dsfLazy(context))
            )
        downloadHelper.prepare(
            DownloadHelperCallback(context, media, trackTypes))
    }

    /**
     * Turns the requested audio languages and video heights into track selections, then queues the
     * download with the media link as its id.
     */
    class DownloadHelperCallback(
        context: Context, private val media: Media, private val mediaTracks: Array<out TrackTypeFormat>,
    ) : DownloadHelper.Callback {
        /**
         * Held weakly, so a pending preparation does not keep the context alive. If the context is
         * collected before onPrepared, nothing is queued and no error is reported.
         */
        private val context = WeakReference(context)

        override fun onPrepared(helper: DownloadHelper) {
            val context = this.context.get() ?: return
            // Requested audio tracks contribute only their language, and entries with a null
            // language are dropped.
            val audioTracks = mediaTracks.filter { it.trackType == C.TRACK_TYPE_AUDIO }
            if (audioTracks.isNotEmpty()) {
                helper.addAudioLanguagesToSelection(*audioTracks.mapNotNull { it.language }.toTypedArray())
            }
            // For each period a fresh builder starts from the context's default parameters. Every
            // format whose height equals a requested height sets both min and max video size to
            // that format's size, and a later match overwrites an earlier one, so the last match
            // in group and format order decides. Example: formats ordered 1080, 720, 480 with 720
            // and 480 requested end with the 480 format's width and height as both limits.
            val videoTracks = mediaTracks.filter { it.trackType == C.TRACK_TYPE_VIDEO}.sortedBy { it.height }
            if (videoTracks.isNotEmpty()) {
                for (periodIndex in 0 until helper.periodCount) {
                    val builder = DefaultTrackSelector.Parameters.Builder(context)
                    var trackAdded = false
                    val mappedTrackInfo = helper.getMappedTrackInfo(periodIndex)

                    for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
                        if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                            val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)
                            for (gr in 0 until trackGroups.length) {
                                val trackGroup = trackGroups.get(gr)
                                for (tr in 0 until trackGroup.length) {
                                    val format = trackGroup.getFormat(tr)
                                    for (vt in videoTracks) {
                                        if (vt.height == format.height) {
                                            // Removes any override for this group, so the size
                                            // limits set next decide which video track is chosen.
                                            builder.clearOverride(trackGroup)
                                            builder.setMinVideoSize(format.width, format.height)
                                            builder.setMaxVideoSize(format.width, format.height)
                                            trackAdded = true
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Selections are replaced only for periods where a height matched; other
                    // periods keep the helper's current selections.
                    if (trackAdded) {
                        helper.clearTrackSelections(periodIndex)
                        helper.addTrackSelection(periodIndex, builder.build())
                    }
                }
            }
            // Data is "sectionName - videoName" as bytes, which the notification builders later
            // decode for titles; without analytics no data is passed.
            val request = helper.getDownloadRequest(media.mediaLink,
                media.analytics?.let { "${it.sectionName} - ${it.videoName}".toByteArray() })
            // The final true asks the service to run in the foreground while it handles the add.
            DownloadService.sendAddDownload(context, DWN_CLAZZ, request, true)
        }

        /**
         * Reports the original media to every observer; nothing is queued.
         */
        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            DownloadCallback.downloadPrepareError(media)
        }
    }

    /**
     * Builds the request directly without preparation. The id is the analytics video id when
     * present, otherwise the media link; this is the one path where the id can differ from
     * mediaLink. The MIME type comes from the converted MediaItem.
     */
    private fun downloadMp4(context: Context, media: Media) {
        val uri = Uri.parse(media.mediaLink)
        val mp4Item = SznExo2.Factory.convertMediaToMediaItem(media)

        val downloadRequest =
            DownloadRequest.Builder(media.analytics?.videoId ?: media.mediaLink, uri)
                .setMimeType(mp4Item.localConfiguration?.mimeType)
                .build()

        DownloadService.sendAddDownload(
            context, DWN_CLAZZ,
            downloadRequest,
            true
        )
    }

    /**
     * Returns at once; the reference starts empty, so the first resolve pass uses the media's own
     * link.
     */
    private fun downloadSpl(
        context: Context, media: Media, trackTypes: Array<out TrackTypeFormat>,
    ) {

        val atomicSpl = AtomicReference<ISplModel>()

        // Network I/O goes through the single shared executor, which keeps it off the caller's
        // thread, so SPL requests are handled one after another.
        EXEC.submit {
            // submit stores an uncaught exception in the returned Future, which nobody reads, so
            // without this catch a failed resolve would never reach observers. Catching here also
            // turns a null connection, an I/O error or a parse failure into
            // onDownloadPrepareError.
            try {
                runSplDownload(atomicSpl, media, context, trackTypes)
            } catch (e: Exception) {
                DownloadCallback.downloadPrepareError(media)
            }
        }
    }

    /**
     * Requirements apply to the whole service, not to this one download. Passing false leaves the
     * existing requirements as they are instead of resetting them to any network.
     */
    override fun downloadMedia(context: Context, media: Media?, wifiOnly: Boolean, vararg trackTypes: TrackTypeFormat) {
        if (wifiOnly) {
            DownloadService.sendSetRequirements(context, DWN_CLAZZ, Requirements(Requirements.NETWORK_UNMETERED), false)
        }
        downloadMedia(context, media, *trackTypes)
    }

    /**
     * Replaces the service-wide requirement: unmetered networks when wifiOnly is true, any network
     * otherwise. foreground is passed through to the service call.
     */
    override fun setWifiOnly(context: Context, wifiOnly: Boolean, foreground: Boolean) {
        if (wifiOnly) {
            DownloadService.sendSetRequirements(context, DWN_CLAZZ, Requirements(Requirements.NETWORK_UNMETERED), foreground)
        } else {
            DownloadService.sendSetRequirements(context, DWN_CLAZZ, Requirements(Requirements.NETWORK), foreground)
        }
    }

    /**
     * The map is used as a weak set with null values. An observer nothing else references can be
     * collected and then stops getting callbacks, and adding one twice keeps a single entry.
     */
    override fun addObserver(observer: DownloadObserver) {
        DownloadCallback.OBSERVERS.put(observer, null)
    }

    override fun pauseMedia(context: Context, media: Media?) {
        // Both possible ids get the stop reason, because the id depends on which path queued the
        // download.
        if (media == null) return
        media.analytics?.videoId?.let {
            DownloadService.sendSetStopReason(
                context, DWN_CLAZZ, it, STOP_REASON_PAUSE, false)
        }
        DownloadService.sendSetStopReason(
            context, DWN_CLAZZ, media.mediaLink, STOP_REASON_PAUSE, false)
    }

    override fun resumeMedia(context: Context, media: Media?) {
        // Clears the stop reason pauseMedia set, under the same ids.
        if (media == null) return
        media.analytics?.videoId?.let {
            DownloadService.sendSetStopReason(
                context, DWN_CLAZZ, it, Download.STOP_REASON_NONE, false)
        }
        DownloadService.sendSetStopReason(
            context, DWN_CLAZZ, media.mediaLink, Download.STOP_REASON_NONE, false)
    }

    /**
     * Pauses the whole manager. This is separate from per-download stop reasons: resumeMedias
     * lifts this pause but does not clear stop reasons set by pauseMedia.
     */
    override fun pauseMedias(context: Context) {
        DownloadService.sendPauseDownloads(context, DWN_CLAZZ, false)
    }

    /**
     * Sends a removal under both possible ids, the same way pauseMedia does, because the id
     * depends on which path queued the download.
     */
    override fun removeMedia(context: Context, media: Media?) {
        if (media == null) return
        media.analytics?.videoId?.let {
            DownloadService.sendRemoveDownload(
                context, DWN_CLAZZ, it, true
            )
        }
        DownloadService.sendRemoveDownload(
            context, DWN_CLAZZ, media.mediaLink, true
        )
    }

    /**
     * Removes every download the manager holds, whichever path queued it.
     */
    override fun removeMedias(context: Context) {
        DownloadService.sendRemoveAllDownloads(context, DWN_CLAZZ, true)
    }

    override fun removeObserver(observer: DownloadObserver) {
        DownloadCallback.OBSERVERS.remove(observer)
    }

    override fun resumeMedias(context: Context) {
        DownloadService.sendResumeDownloads(context, DWN_CLAZZ, true)
    }

    /**
     * Each getter returns the stored instance or creates and stores one on first use, so later
     * calls ignore their context argument. Media3 allows only one SimpleCache per folder at a
     * time, which is why the cache is kept rather than rebuilt.
     */
    object DownloadUtils {

        const val MAX_PARALLEL_DOWNLOADS = 3

        private const val PLAYER_CACHE = "PlayerCache"

        private val downloadDir = { context: Context ->
            File(context.externalCacheDir, PLAYER_CACHE)
        }
        /**
         * NoOpCacheEvictor never evicts, so downloaded data stays until a download is removed.
         * This cache gets its own StandaloneDatabaseProvider rather than the one from
         * databaseProviderLazy.
         */
        private val cacheInit = {context: Context -> SimpleCache(
            downloadDir(context),
            NoOpCacheEvictor(),
            StandaloneDatabaseProvider(context)
        )}

        private var cacheInstance: Cache? = null
        private var dataSourceFactory: DataSource.Factory? = null
        private var databaseProvider: DatabaseProvider? = null
        private var downloadManager: DownloadManager? = null

        @JvmStatic
        fun cacheLazy(context: Context): Cache {
            val cache = cacheInstance ?: cacheInit(context)
            cacheInstance = cache
            return cache
        }

        @JvmStatic
        private fun databaseProviderFactory(context: Context): DatabaseProvider =
            StandaloneDatabaseProvider(context)

        @JvmStatic
        fun databaseProviderLazy(context: Context): DatabaseProvider {
            val provider = databaseProvider ?: databaseProviderFactory(context)
            databaseProvider = provider
            return provider
        }

        /**
         * The manager's executor runs each task on the calling thread. DownloadCallback is
         * registered here, so every manager built through this factory reports to the observers,
         * with at most three downloads running at once.
         */
        @JvmStatic
        private fun downloadManagerFactory(context: Context) =
            DownloadManager(
                context, databaseProviderLazy(context),
                cacheLazy(context),
                dsfLazy(context), Executor { it.run() }
            ).apply {
                addListener(DownloadCallback)
                setMaxParallelDownloads(MAX_PARALLEL_DOWNLOADS)
            }


        /**
         * The factory runs only when no manager is stored yet, so the listener is added once per
         * stored manager.
         */
        @JvmStatic
        fun downloaderLazy(context: Context): DownloadManager {
            val manager = this.downloadManager ?: downloadManagerFactory(context)
            this.downloadManager = manager
            return manager
        }

        /**
         * DefaultDataSource serves local and other non-HTTP URIs itself and sends HTTP(S) through
         * DefaultHttpDataSource with the library's user agent.
         */
        @JvmStatic
        fun dsfLazy(context: Context): DataSource.Factory {
            val factory = dataSourceFactory ?: DefaultDataSource.Factory(
                context, DefaultHttpDataSource.Factory()
                    .setUserAgent(SznExo2.Http.USER_AGENT_VALUE)
            )
            dataSourceFactory = factory
            return factory
        }

        /**
         * Returns a new factory on each call, but every one wraps the same cache and upstream
         * factory; this matches the setup built inline in downloadAdaptive.
         */
        @JvmStatic
        fun getCacheDataSourceFactory(context: Context): CacheDataSource.Factory =
            CacheDataSource.Factory()
                .setCache(cacheLazy(context))
                .setUpstreamDataSourceFactory(dsfLazy(context))

    }

    /**
     * Listener on the download manager that turns manager events into observer callbacks, skipping
     * updates that repeat the last reported state and progress.
     */
    object DownloadCallback : DownloadManager.Listener {
        @JvmStatic
        val OBSERVERS = WeakHashMap<DownloadObserver, Any?>()

        /**
         * Every state except STATE_COMPLETED, so the cursor scans below report queued, stopped,
         * downloading, failed, removing and restarting downloads but never completed ones.
         */
        @JvmStatic
        internal val EXO_DOWNLOAD_STATES = intArrayOf(
            Download.STATE_QUEUED,
            Download.STATE_STOPPED,
            Download.STATE_DOWNLOADING,
            Download.STATE_FAILED,
            Download.STATE_REMOVING,
            Download.STATE_RESTARTING
        )

        /**
         * Last reported (state, percent) per request id. Entries are kept after a download is
         * removed, so a later download with the same id is compared with the old pair.
         */
        @JvmStatic
        val lastUpdateMap = hashMapOf<String, Pair<Int, Float>>()

        @JvmStatic
        fun downloadPrepareError(media: Media) {
            for (observer in OBSERVERS.keys) {
                observer?.onDownloadPrepareError(media)
            }
        }

        @JvmStatic
        fun downloadUpdate(vararg downloads: Download) {
            for (download in downloads) {
                val cId = download.request.id
                val state = download.state
                val percentDownloaded = download.percentDownloaded
                val lastUpdate = lastUpdateMap[cId]
                // Notify only when the state or progress changed since the last update
                if (lastUpdate == null || lastUpdate.first != state || lastUpdate.second != percentDownloaded) {
                    for (observer in OBSERVERS.keys) {
                        if (observer == null) continue
                        observer.onDownloadObserver(
                            cId,
                            state,
                            percentDownloaded
                        )
                    }
                    // Stored only after notifying, and only when something changed.
                    lastUpdateMap[cId] = state to percentDownloaded
                }
            }
        }

        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?,
        ) {
            // Each change to a single download goes through the same de-duplication as the scans
            // below.
            super.onDownloadChanged(downloadManager, download, finalException)
            downloadUpdate(download)
        }

        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            super.onDownloadRemoved(downloadManager, download)
            downloadUpdate(download)
        }

        /**
         * Rescans every non-completed download in the index, so observers see current states after
         * the manager-wide pause flag changes; unchanged pairs are filtered by downloadUpdate.
         */
        override fun onDownloadsPausedChanged(
            downloadManager: DownloadManager,
            downloadsPaused: Boolean,
        ) {
            super.onDownloadsPausedChanged(downloadManager, downloadsPaused)
            @Suppress("DEPRECATION")
            val cursor = downloadManager.downloadIndex.getDownloads(*EXO_DOWNLOAD_STATES)
            for (i in 0 until cursor.count) {
                cursor.moveToPosition(i)
                val download = cursor.download
                downloadUpdate(download)
            }
        }

        /**
         * Same rescan when the manager goes idle; use closes the cursor afterwards.
         */
        override fun onIdle(downloadManager: DownloadManager) {
            super.onIdle(downloadManager)
            @Suppress("DEPRECATION")
            val cursor = downloadManager.downloadIndex.getDownloads(*EXO_DOWNLOAD_STATES)
            cursor.use {
                for (i in 0 until cursor.count) {
                    cursor.moveToPosition(i)
                    val download = cursor.download
                    downloadUpdate(download)
                }
            }
        }

        /**
         * In a fresh process lastUpdateMap has no entries, so this first scan reports every
         * persisted non-completed download once.
         */
        override fun onInitialized(downloadManager: DownloadManager) {
            super.onInitialized(downloadManager)
            @Suppress("DEPRECATION")
            val cursor = downloadManager.downloadIndex.getDownloads(*EXO_DOWNLOAD_STATES)
            for (i in 0 until cursor.count) {
                cursor.moveToPosition(i)
                val download = cursor.download
                downloadUpdate(download)
            }
        }
    }

    /**
     * Builds the download notifications. Every action is a PendingIntent.getService intent to
     * DWN_CLAZZ with FLAG_IMMUTABLE and FLAG_UPDATE_CURRENT.
     */
    object DownloadNotification {

        @JvmStatic
        val UNIFIED_NOTIFICATION_CODE = -704362700

        @JvmStatic
        val CANCEL_UNFINISHED_DOWNLOADS_ACTION =
            "cz.obrirel.exo2.SznExo2Downloader.DownloadNotification.CANCEL_UNFINISHED_DOWNLOADS_ACTION"

        @Throws(PackageManager.NameNotFoundException::class)
        fun unifiedDownloadNotification(
            context: Context,
            channelName: String,
            downloads: List<Download>,
        ): Notification {
            var addedProgress = 0f
            var downloadItems = 0
            var unknownContentLength = true
            var haveDownloadedBytes = false
            var isDownloading = false
            var isRemoving = false

            for (download in downloads) {
                if (download.state == Download.STATE_REMOVING) {
                    isRemoving = true
                } else if (download.state == Download.STATE_RESTARTING || download.state == Download.STATE_DOWNLOADING
                ) {
                    val percentDownloaded = download.percentDownloaded
                    // An unset percentage adds nothing to the sum but the item still counts in
                    // downloadItems, so 50% plus one unset item shows 25.
                    if (percentDownloaded != C.PERCENTAGE_UNSET.toFloat()) {
                        addedProgress += percentDownloaded
                        unknownContentLength = false
                    }
                    haveDownloadedBytes = haveDownloadedBytes || download.bytesDownloaded > 0
                    downloadItems++
                    isDownloading = true
                }
            }

            var progress = 0
            var indeterminate = true
            if (isDownloading) {
                // downloadItems is at least one whenever isDownloading is set, so the division
                // always has a non-zero divisor.
                progress = (addedProgress / downloadItems).toInt()
                // Indeterminate only when no item had a known percentage but some bytes already
                // arrived; with unknown percentages and no bytes yet the bar shows a determinate
                // 0.
                indeterminate = unknownContentLength && haveDownloadedBytes
            }

            val packageManager = context.packageManager
            // API 33 added the ApplicationInfoFlags overload; older releases use the int overload
            // with the same flag value.
            val applicationInfo = if (Build.VERSION.SDK_INT >= 33) {
                packageManager.getApplicationInfo(
                    context.packageName, PackageManager.ApplicationInfoFlags.of(128L)
                )
            } else {
                packageManager.getApplicationInfo(context.packageName, 128)
            }
            val applicationName = packageManager.getApplicationLabel(applicationInfo)

            // Request data is decoded as text and empty entries are dropped. At most three titles
            // are listed, each after a bullet between non-breaking spaces, and any further ones
            // become a single "..." entry. Example: A, B, C, D give lines for A, B, C and "...".
            val bigText = downloads.map { String(it.request.data) }.filter { it.isNotEmpty() }
                .joinToString("\n\u00A0\u2022\u00A0", "\u00A0\u2022\u00A0", limit = 3)

            // The cancel action sends CANCEL_UNFINISHED_DOWNLOADS_ACTION, which is not one of
            // DownloadService's own actions, so the service class must handle it. Int.hashCode
            // returns the value itself, so its request code equals UNIFIED_NOTIFICATION_CODE.
            val builder =
                NotificationCompat
                    .Builder(context, channelName)
                    .setChannelId(channelName)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setOnlyAlertOnce(true)
                    .setContentTitle(applicationName)
                    .setProgress(100, progress, indeterminate)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setAutoCancel(false)
                    .addAction(
                        0, context.getString(android.R.string.cancel), PendingIntent.getService(
                            context, UNIFIED_NOTIFICATION_CODE.hashCode(), Intent(
                                context, DWN_CLAZZ
                            ).setAction(CANCEL_UNFINISHED_DOWNLOADS_ACTION),
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )

            // The removing text is shown whenever any download is being removed, even if others
            // are still downloading.
            val subText =
                context.getText(if (isRemoving) androidx.media3.exoplayer.R.string.exo_download_removing
                else androidx.media3.exoplayer.R.string.exo_download_downloading)

            // True only when every download is queued, and also for an empty list; it chooses
            // between a manager-wide Resume action and a manager-wide Pause action.
            val areAllStopped = downloads.all { it.state == Download.STATE_QUEUED }

            if (areAllStopped) {
                builder.addAction(
                    0,
                    context.getString(R.string.exo2_download_resume),
                    PendingIntent.getService(
                        context,
                        UNIFIED_NOTIFICATION_CODE,
                        DownloadService.buildResumeDownloadsIntent(
                            context, DWN_CLAZZ, true
                        ),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            } else {
                builder.addAction(
                    0,
                    context.getString(androidx.media3.ui.R.string.exo_controls_pause_description),
                    PendingIntent.getService(
                        context,
                        UNIFIED_NOTIFICATION_CODE,
                        DownloadService.buildPauseDownloadsIntent(
                            context, DWN_CLAZZ, true
                        ),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }

            builder.setSubText(subText)

            if (bigText.isNotEmpty()) {
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(bigText))
            }

            return builder.build()
        }

        /**
         * Group summary for DOWNLOADING_GROUP, with an indeterminate bar and no per-download
         * actions.
         */
        fun downloadingGroup(context: Context, channelName: String): Notification =
            NotificationCompat.Builder(context, channelName)
                .setChannelId(channelName)
                .setGroupSummary(true)
                .setGroup(DOWNLOADING_GROUP)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOnlyAlertOnce(true)
                .setSubText(context.getText(androidx.media3.exoplayer.R.string.exo_download_downloading))
                .setProgress(1, 0, true)
                .setOngoing(true)
                .build()

        /**
         * Group summary for STOPPED_GROUP; not ongoing, unlike its downloading counterpart.
         */
        fun stoppedGroup(context: Context, channelName: String): Notification =
            NotificationCompat.Builder(context, channelName)
                .setChannelId(channelName)
                .setGroupSummary(true)
                .setGroup(STOPPED_GROUP)
                .setSmallIcon(androidx.media3.ui.R.drawable.exo_icon_pause)
                .setSubText(context.getText(androidx.media3.ui.R.string.exo_controls_stop_description))
                .setOnlyAlertOnce(true)
                .build()

        /**
         * Cancel removes this download by id. Resume sends the download's own request again as an
         * add under the same id. Both intents use id.hashCode() as request code and differ only in
         * the intent they carry.
         */
        fun stoppedNotification(
            context: Context,
            channelName: String,
            download: Download,
        ): Notification {
            val id = download.request.id
            val pendingRemoveIntent: PendingIntent =
                PendingIntent.getService(
                    context,
                    id.hashCode(),
                    DownloadService.buildRemoveDownloadIntent(
                        context, DWN_CLAZZ, id, true
                    ),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

            // pendingRemoveIntent1 carries the add intent used by the Resume action.
            val pendingRemoveIntent1: PendingIntent =
                PendingIntent.getService(
                    context,
                    id.hashCode(),
                    DownloadService.buildAddDownloadIntent(
                        context, DWN_CLAZZ, download.request, true
                    ),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            return NotificationCompat.Builder(context, channelName)
                .setChannelId(channelName)
                .setContentTitle(String(download.request.data))
                .setGroup(STOPPED_GROUP)
                .setProgress(100, download.percentDownloaded.toInt(), false)
                .setSmallIcon(androidx.media3.ui.R.drawable.exo_icon_pause)
                .setWhen(download.startTimeMs)
                .setOngoing(true)
                .addAction(0, context.getString(android.R.string.cancel), pendingRemoveIntent)
                .addAction(
                    0, context.getString(R.string.exo2_download_resume), pendingRemoveIntent1
                )
                .build()
        }

        /**
         * The bar is indeterminate while the percentage is at or below zero, which includes an
         * unset percentage. Pause sets STOP_REASON_PAUSE on this id only, just as pauseMedia does;
         * Cancel removes the download.
         */
        fun downloadNotification(
            context: Context,
            channelName: String,
            download: Download,
        ): Notification {
            val progress = download.percentDownloaded
            val cUuId = download.request.id

            return NotificationCompat.Builder(context, channelName)
                .setChannelId(channelName)
                .setContentTitle(String(download.request.data))
                .setGroup(DOWNLOADING_GROUP)
                .setProgress(100, progress.toInt(), progress <= 0f)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setWhen(download.startTimeMs)
                .addAction(
                    0, context.getString(android.R.string.cancel), PendingIntent.getService(
                        context, cUuId.hashCode(), DownloadService.buildRemoveDownloadIntent(
                            context, DWN_CLAZZ, cUuId, true
                        ), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                .addAction(
                    0,
                    context.getString(androidx.media3.ui.R.string.exo_controls_pause_description),
                    PendingIntent.getService(
                        context, cUuId.hashCode(), DownloadService.buildSetStopReasonIntent(
                            context, DWN_CLAZZ, cUuId, STOP_REASON_PAUSE, true
                        ), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                .setOngoing(true)
                .build()
        }

        /**
         * Same Cancel and Resume intents as stoppedNotification, but not ongoing and in no group,
         * so the user can dismiss it.
         */
        fun completedNotification(
            context: Context,
            channelName: String,
            download: Download,
        ): Notification {
            val id = download.request.id
            val pendingRemoveIntent: PendingIntent =
                PendingIntent.getService(
                    context,
                    id.hashCode(),
                    DownloadService.buildRemoveDownloadIntent(
                        context, DWN_CLAZZ, id, true
                    ),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

            val pendingRemoveIntent1: PendingIntent =
                PendingIntent.getService(
                    context,
                    id.hashCode(),
                    DownloadService.buildAddDownloadIntent(
                        context, DWN_CLAZZ, download.request, true
                    ),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            return NotificationCompat.Builder(context, channelName)
                .setChannelId(channelName)
                .setContentTitle(String(download.request.data))
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setWhen(download.startTimeMs)
                .addAction(0, context.getString(android.R.string.cancel), pendingRemoveIntent)
                .addAction(
                    0, context.getString(R.string.exo2_download_resume), pendingRemoveIntent1
                )
                .build()
        }

        /**
         * Keys that link the per-download notifications to the summaries from downloadingGroup and
         * stoppedGroup.
         */
        private const val DOWNLOADING_GROUP = "DOWNLOADING_GROUP"
        private const val STOPPED_GROUP = "STOPPED_GROUP"
    }
}
