/*
 * Builds the media3 MediaSource for a MediaItem, first by its declared MIME type and, if that
 * gives nothing, by the Content-Type of a HEAD request to its URI. An ad item whose request fails
 * gets one second of silence instead. The chosen source is then wrapped in an AdsMediaSource when
 * the current media has ad positions, the item is not an ad and casting is off. The HLS and
 * progressive factories share one cache data source factory.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.source.SilenceMediaSource
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Downloader
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.model.ad.DefaultSznExo2AdsMediaSourceFactory
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

/**
 * Default media source factory.
 * Supports HLS, and progressive formats.
 */
@SuppressLint("UnsafeOptInUsageError")
class DefaultSznExo2MediaSourceFactory(
  private val playback: SznExo2Playback,
  private val context: Context
) : SznExo2BaseMediaSourceFactory() {

  /**
   * Passed to every AdsMediaSource built below to create the sources for ad media.
   */
  private val adsMediaSourceFactory = DefaultSznExo2AdsMediaSourceFactory(playback)

  /**
   * A null write sink factory makes these cache data sources read-only, so playback reads cached
   * data but never adds to the cache.
   */
  val cacheDataSourceFactory =
    SznExo2Downloader.DownloadUtils.getCacheDataSourceFactory(context)
      .setCacheWriteDataSinkFactory(null)

  /**
   * Chunkless preparation lets HLS prepare from the playlist alone, without loading media segments
   * first; the error policy is inherited from the base class.
   */
  val hlsFactory = HlsMediaSource.Factory(cacheDataSourceFactory)
    .setAllowChunklessPreparation(true)
    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)

  val mp4Factory = ProgressiveMediaSource.Factory(cacheDataSourceFactory)
    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)

  /**
   * Runs after the property initializers above, so both factories already exist; with no provider
   * they keep their default DRM handling.
   */
  init {
    drmSessionManagerProvider?.let {
      hlsFactory.setDrmSessionManagerProvider(it)
      mp4Factory.setDrmSessionManagerProvider(it)
    }
  }

  override fun getSupportedTypes(): IntArray = SznExo2.Consts.SUPPORTED_CONTENT_TYPES

  /**
   * Creates media source.
   *
   * @throws IllegalArgumentException
   * @throws IllegalStateException
   * @throws RuntimeException when the HEAD connection can not be created
   */
  override fun createMediaSource(mediaItem: MediaItem): MediaSource {
    // A MediaItem built without a URI has no local configuration.
    val cfg = mediaItem.localConfiguration ?: throw IllegalStateException()
    // Ad items are never wrapped in ads again and get the silence fallback.
    val isSznMediaItem = cfg.tag == SznExo2.Consts.MEDIA_SOURCE_AD_MEDIA_ITEM_TAG
    // Matching is exact and case-sensitive, so a declared "application/vnd.apple.mpegurl" matches
    // nothing here and goes to the HEAD check.
    var mediaSource: MediaSource? = when (cfg.mimeType) {
      "application/mp4" -> mp4Factory.createMediaSource(mediaItem)
      "application/x-mpegURL" -> hlsFactory.createMediaSource(mediaItem)
      "application/vnd.seznam-cz.spl+json" -> DefaultSznExo2BaseMediaSource(playback, this, mediaItem)
      else -> null
    }
    val uri = mediaItem.localConfiguration?.uri
    if (mediaSource == null && uri != null) {
      // Try to check if target source has valid content manually before
      // plugging to player.
      val conn = SznExo2.Http.headHttpURLConnection(SznExo2.Factory.convertUriToURL(uri))
        ?: throw RuntimeException()
      // Opens a network connection and blocks the calling thread until the response arrives.
      conn.connect()
      if (conn.responseCode == HttpURLConnection.HTTP_OK) {
        // Compared as an exact string, so "video/mp4; charset=x" matches nothing and leaves the
        // source null.
        val contentType = conn.getHeaderField("Content-Type")
        if (contentType != null) {
          mediaSource = when (contentType) {
            "application/x-mpegURL",
            "application/vnd.apple.mpegurl",
            "audio/x-mpegurl" -> hlsFactory.createMediaSource(mediaItem)
            "application/mp4",
            "audio/mp4",
            "video/mp4",
            "audio/mpeg" -> mp4Factory.createMediaSource(mediaItem)
            "application/vnd.seznam-cz.spl+json" -> DefaultSznExo2BaseMediaSource(playback, this, mediaItem)
            else -> mediaSource
          }
        }
      } else if (isSznMediaItem) {
        // A failed request for an ad item must not end without a source,
        // so one second of silence is played instead.
        mediaSource = SilenceMediaSource(
          TimeUnit.MILLISECONDS.toMicros(SznExo2.Consts.SEC_MS)
        )
      }
    }

    // Reached for an unknown type, a missing header, or a failed request for an item that is not
    // an ad.
    if (mediaSource == null) {
      throw IllegalArgumentException()
    }
    val mediaWrapper = playback.currentMedia
    // No current media or null positions count as no ads.
    val hasPositionedAds = mediaWrapper
      ?.advertPositions?.isNotEmpty() ?: false
    val isCasting = playback.isCasting()

    // If we have positioned ads, and are not loading ads right now
    // wrap the media source back by the AdsMediaSource
    if (hasPositionedAds && !isSznMediaItem && !isCasting) {
      // The ads loader already held by the playback is reused, and one is created only when none
      // exists.
      return AdsMediaSource(
        mediaSource,
        DataSpec(Uri.EMPTY),
        mediaItem,
        adsMediaSourceFactory,
        playback.adsLoader ?: playback.createAdsLoader(context),
        playback.adViewProvider
      )
    }
    return mediaSource
  }
}
