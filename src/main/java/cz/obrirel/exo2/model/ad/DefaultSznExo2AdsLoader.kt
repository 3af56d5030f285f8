/*
 * Acts as a Media3 AdsLoader that turns the current media's VAST advert positions into an
 * AdPlaybackState and keeps that state current while ads play. The start method creates one ad
 * group for each distinct start time and asks VastAdvertSspLoader for one batch of positions:
 * pre-rolls first, then mid-rolls and post-rolls together. The handle method receives the VAST
 * models and checks each linear's media file with a HEAD request on an IO coroutine. On the player
 * looper it then fills or skips the matching groups and pushes the new state to the event
 * listener. The PlayerListener callbacks send tracking hits, and while loaderContext is
 * MID_ROLL_AND_POST_ROLL they call start again; loaderContext moves from PRE_ROLL to
 * MID_ROLL_AND_POST_ROLL to DONE, and stop and release reset it.
 */
package cz.obrirel.exo2.model.ad

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.util.Log
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AdViewProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import cz.obrirel.ads.vast.model.Ad
import cz.obrirel.ads.vast.model.MediaFile
import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.ads.vast.model.ViewableImpression
import cz.obrirel.ads.vast.ssp.VastAdvertSspLoader
import cz.obrirel.ads.vast.ssp.VastAdvertSspLoaderContext
import cz.obrirel.ads.vast.tracking.DefaultLinearTracking
import cz.obrirel.ads.vast.tracking.Tracking
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.AdvertPosition
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.spl.SplUtils
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Suppresses the lint opt-in check that the Media3 ads APIs used by this class would otherwise
 * raise.
 */
@SuppressLint("UnsafeOptInUsageError")
class DefaultSznExo2AdsLoader(private val playback: SznExo2Playback, private val context: Context) : AdsLoader,
  VastAdvertSspLoader.Callback<DefaultVastAdvertSspLoaderParameter>, PlayerListener {
  companion object {
    private const val TAG: String = "DefaultSznExo2AdsLoader"
  }

  /**
   * Group and ad indices recorded by onAdPlaying; onAdFinished uses them to mark that ad as
   * played.
   */
  private var lastAdGroupIndex: Int = 0
  private var lastAdInGroupIndex: Int = 0
  private var lastAdType: Int = 0
  /**
   * State updates in handle are posted here so that they run on the player's application looper
   * and not on the IO coroutine.
   */
  private val handler = Handler(playback.playerAppLooper)
  /**
   * Holds one group per distinct start time; a group's position in this list is its ad group index
   * in adPlaybackState, and handle and the tracking lookups rely on that match.
   */
  private val mutableAdGroups = mutableListOf<SznExo2AdGroup>()
  /**
   * NONE means the groups have not been built yet; start rebuilds them only in this case, and stop
   * and release put it back to NONE.
   */
  private var adPlaybackState = AdPlaybackState.NONE
  /**
   * Includes every position regardless of type, so each position gets a group up front, even ones
   * loaded in a later batch.
   */
  private val allAdvertPositions: Collection<AdvertPosition>
    get() {
      return playback.currentMedia?.advertPositions ?: emptyList()
    }
  val adGroups: List<SznExo2AdGroup>
    get() = mutableAdGroups

  /**
   * Groups whose ads are still null add nothing to this list.
   */
  val allAds: List<AdHolder>
    get() = mutableAdGroups.flatMap { it.ads.orEmpty() }

  // Without pre-rolls the loader moves straight on to mid-rolls and post-rolls.
  private val advertPositions: Collection<AdvertPosition>?
    get() =
      when (loaderContext) {
        // If there are no pre-rolls, the context switches and the getter calls itself once, which
        // then takes the mid-roll branch. For example, media with only a mid-roll at 30 s returns
        // that position with the context already set to MID_ROLL_AND_POST_ROLL.
        VastAdvertSspLoaderContext.PRE_ROLL -> {
          val preRollsPositions = preRollsPositions

          if (preRollsPositions.isEmpty()) {
            loaderContext = VastAdvertSspLoaderContext.MID_ROLL_AND_POST_ROLL
            advertPositions
          } else preRollsPositions
        }
        // In any other context, such as DONE, this returns null and start returns without loading.
        VastAdvertSspLoaderContext.MID_ROLL_AND_POST_ROLL -> midAndPostRollsPositions
        else -> null
      }
  /**
   * Records which batch of positions to request next; the advertPositions getter and handle move
   * it forward.
   */
  private var loaderContext = VastAdvertSspLoaderContext.PRE_ROLL
  private val midAndPostRollsPositions: Collection<AdvertPosition>
    get() =
      playback.currentMedia
        ?.advertPositions
        ?.filter {
          it.advertPositionType.isMidRoll() || it.advertPositionType.isPostRoll()
        } ?: emptyList()
  private val preRollsPositions: Collection<AdvertPosition>
    get() =
      playback.currentMedia
        ?.advertPositions
        ?.filter {
          it.advertPositionType.isPreRoll()
        } ?: emptyList()
  /**
   * These five fields cache the arguments of the last start call that had work to do, so that the
   * parameterless start can request the next batch from listener callbacks.
   */
  private var adsMediaSource: AdsMediaSource? = null
  private var adTagDataSpec: DataSpec? = null
  private var adsId: Any? = null
  private var adViewProvider: AdViewProvider? = null
  private var eventListener: AdsLoader.EventListener? = null

  /**
   * Does nothing until an earlier start call has cached all five values.
   */
  private fun start() {
    start(
      adsMediaSource ?: return,
      adTagDataSpec ?: return,
      adsId ?: return,
      adViewProvider ?: return,
      eventListener ?: return,
    )
  }

  override fun start(
    adsMediaSource: AdsMediaSource,
    adTagDataSpec: DataSpec,
    adsId: Any,
    adViewProvider: AdViewProvider,
    eventListener: AdsLoader.EventListener,
  ) {
    // Returns before caching arguments or registering the listener when nothing is left to load.
    val advertPositions = advertPositions ?: return

    this.adsMediaSource = adsMediaSource
    this.adTagDataSpec = adTagDataSpec
    this.adsId = adsId
    this.adViewProvider = adViewProvider
    this.eventListener = eventListener

    // Groups are built only once per ads session; later calls for mid-rolls and post-rolls reuse
    // the state, so ads already marked played or skipped keep those marks.
    if (adPlaybackState == AdPlaybackState.NONE) {
      mutableAdGroups.clear()
      // Positions that share a start time share a group. For example, positions at 0, 30 s and 30
      // s produce two groups, at 0 and at 30 s.
      allAdvertPositions
        .sortedBy(AdvertPosition::startAtUs)
        .groupBy(AdvertPosition::startAtUs)
        .values
        .forEach { advertPositions ->
          mutableAdGroups +=
            SznExo2AdGroup(advertPositions.first().startAtUs, null)
        }

      // The times are read only after this sort, so group i in the list and ad group i in the
      // AdPlaybackState stay the same group.
      if (mutableAdGroups.size > 1) {
        mutableAdGroups.sortBy(SznExo2AdGroup::orderPosition)
      }

      val times = mutableAdGroups.map(SznExo2AdGroup::startTimeUs)

      adPlaybackState = AdPlaybackState(adsId, *times.toLongArray())
    }

    val userParameters = playback.currentMedia?.userParameters
    // Builds one request parameter per position in the current batch; handle later uses
    // advertStartAtMs to find the groups this batch asked for.
    val parameters =
      advertPositions.map {
        DefaultVastAdvertSspLoaderParameter(
          advertStartAtMs = it.startAtMs,
          vastAdvertRequestParameter =
            DefaultVastAdvertRequestParameter(
              zoneId = it.zoneId,
              width = it.width,
              height = it.height,
              externalId = it.externalId,
              collocation = it.collocation,
              section = it.section,
              site = it.site,
            ),
        )
      }
    // When the media has no user parameters, isPremium and isSbr default to false and the other
    // fields are null.
    val userParams =
      DefaultSznExo2VastAdvertRequestUserParams(
        rusId = userParameters?.rusId,
        isPremium = userParameters?.isPremium ?: false,
        isSbr = userParameters?.isSbr ?: false,
        said = userParameters?.said,
        sid = userParameters?.sid,
        euconsentv2 = userParameters?.consent,
      )

    // Passes this instance as the callback, along with the current context, so handle can tell
    // which batch the models belong to.
    VastAdvertSspLoader.load(
      this,
      adsId,
      loaderContext,
      userParams,
      *parameters.toTypedArray(),
    )

    playback.listenersHolder.registerListener(this)
  }

  /**
   * Returns 0 when the index is out of range or the group's ads have not been loaded yet.
   */
  fun getAdsCountForAdGroup(adGroupIndex: Int): Int =
    mutableAdGroups.getOrNull(adGroupIndex)?.ads?.size ?: 0

  /**
   * Returns null when either index is out of range or the group has no ads yet.
   */
  fun getCurrentAd(
    adGroupIndex: Int,
    adIndexInAdGroup: Int,
  ): SznExo2AdHolder? =
    mutableAdGroups.getOrNull(adGroupIndex)?.ads?.elementAtOrNull(adIndexInAdGroup)

  override val logTag: String
      get() = TAG

  override fun handle(
    adsId: Any,
    adContext: VastAdvertSspLoaderContext,
    paramsList: List<DefaultVastAdvertSspLoaderParameter>,
    vararg models: VastTagModel,
  ) {
    // The context moves forward before the listener and adsId checks, so even a discarded response
    // ends the pre-roll stage.
    loaderContext =
      when (adContext) {
        VastAdvertSspLoaderContext.PRE_ROLL -> VastAdvertSspLoaderContext.MID_ROLL_AND_POST_ROLL
        else -> VastAdvertSspLoaderContext.DONE
      }
    val adEventListener = eventListener ?: return

    // Uses an identity check, so a response for an earlier session whose adsId has since been
    // replaced is ignored.
    if (adsId !== this.adsId) return

    // The HEAD checks below do network I/O, so the models are processed off the player thread; the
    // playback state is then updated on the player application looper.
    CoroutineScope(Dispatchers.IO).launch {
      val ads =
        buildSet {
          models.forEach { tagModel ->
            tagModel.adChains.filterIsInstance<Ad>().forEach { ad ->
              ad.inlajn?.creatives.orEmpty().forEach { creative ->
                if (creative.hasLinears()) {
                  // Picks one media file per linear in this order: SPL, then HLS, then the last
                  // MP4, then the last MPEG audio file.
                  creative.linears.forEach { linear ->
                    val mediaFile =
                      linear.spl
                        ?: linear.hls
                        ?: linear.mp4s.lastOrNull()
                        ?: linear.audioMpegs.lastOrNull()

                    if (mediaFile != null) {
                      // The start time comes from the tag model, so every ad from one tag lands in
                      // the same group.
                      val adStartTimeUs = TimeUnit.MILLISECONDS.toMicros(tagModel.startTimeMs)
                      val adDurationUs = TimeUnit.MILLISECONDS.toMicros(linear.duration.toLong())
                      // Long.MIN_VALUE marks an ad without a skip offset
                      val skipTimeMs =
                        if (linear.skipOffset > 0) {
                          // Converts the skip offset from seconds to milliseconds, for example 5
                          // to 5000.
                          TimeUnit.SECONDS.toMillis(linear.skipOffset.toLong())
                        } else Long.MIN_VALUE

                      // Skips only this linear when its media file has no URI.
                      val mediaFileUri = mediaFile.uri ?: return@forEach
                      val uri =
                        if (mediaFile.type in MediaFile.MediaFileType.SPL.types) {
                          SplUtils.Request.create(mediaFileUri).uri
                        } else Uri.parse(mediaFileUri)

                      val tracking = DefaultLinearTracking(linear)

                      val videoClicks = linear.videoClicks

                      val viewables = ad.viewables

                      // An ad is kept, and gets an impression hit, only when the HEAD request
                      // returns 200. Other codes and exceptions record error 400 and drop the ad,
                      // and a null connection drops it without any hit.
                      SznExo2.Http.headHttpURLConnection(SznExo2.Factory.convertUriToURL(uri!!))
                        ?.run {
                          try {
                            connect()
                            if (responseCode == 200) {
                              add(
                                SznExo2AdHolder(
                                  adStartTimeUs,
                                  skipTimeMs,
                                  adDurationUs,
                                  uri,
                                  tracking,
                                  videoClicks,
                                  viewables,
                                ),
                              )

                              ad.hitImpression()
                            } else ad.hitError(400)
                          } catch (_: Exception) {
                            ad.hitError(400)
                          }
                        }
                    }
                  }
                }
              }
            }
          }
        }

      handler.post {
      // These are the start times this batch requested; the matching groups become candidates for
      // being skipped.
      val startTimesMs = paramsList.map(DefaultVastAdvertSspLoaderParameter::advertStartAtMs)
      val missingAdvertPositions =
        adGroups.filter { it.getStartTimeMs() in startTimesMs }
      // Assigns the ads to the existing group with the same start time, which changes the shared
      // group objects. Ads whose start time matches no group are dropped.
      val validAdGroups =
        ads
          .sortedBy(SznExo2AdHolder::adStartTimeUs)
          .groupBy(SznExo2AdHolder::adStartTimeUs)
          .mapNotNull { (startTimeUs, value) ->
            adGroups
              .firstOrNull {
                it.startTimeUs == startTimeUs
              }?.apply {
                this.ads = value
              }
          }.toMutableList()

      if (validAdGroups.size > 1) {
        validAdGroups.sortBy(SznExo2AdGroup::orderPosition)
      }

      // Groups that were requested but received no usable ad.
      val noAds = missingAdvertPositions.minus(validAdGroups.toSet())

      // indexOf gives each group's ad group index, because the list and the state share the same
      // order.
      validAdGroups.forEach { group ->
        val adGroupIndex = adGroups.indexOf(group)
        val ads = group.ads.orEmpty()

        adPlaybackState =
          adPlaybackState
            .withAdDurationsUs(
              adGroupIndex,
              *ads.map { TimeUnit.MILLISECONDS.toMicros(it.adDurationMs) }.toLongArray(),
            ).withAdCount(adGroupIndex, ads.count())
        // Each ad gets its media item so that AdsMediaSource can prepare it.
        ads.forEachIndexed { index, ad ->
          adPlaybackState =
            adPlaybackState.withAvailableAdMediaItem(adGroupIndex, index, MediaItem.fromUri(ad.adUri))
        }
      }

      // Each empty group is marked skipped. onAdGroupMissed then starts the next batch when the
      // context is MID_ROLL_AND_POST_ROLL, for example right after a pre-roll batch that found no
      // ads.
      noAds.forEach { group ->
        val adGroupIndex = adGroups.indexOf(group)

        adPlaybackState = adPlaybackState.withSkippedAdGroup(adGroupIndex)

        onAdGroupMissed(group)
      }

      // Posted again, so listeners are told about the ads only after this block has pushed the
      // state.
      handler.post {
        playback.listenersHolder.listeners.forEach { listener ->
          listener.onAdsLoaded(
            ads = ads,
            playbackStatesSnapshot = playback.playbackStates,
          )
        }
      }

      // Called on the player application looper, after every group has been filled or skipped.
      adEventListener.onAdPlaybackState(adPlaybackState)
      }
    }
  }

  /**
   * Sends viewable impression hits for the ad once its media has been prepared.
   */
  override fun handlePrepareComplete(
    adsMediaSource: AdsMediaSource,
    adGroupIndex: Int,
    adIndexInAdGroup: Int,
  ) {
    val tracking = mutableAdGroups.getOrNull(adGroupIndex)?.ads?.elementAtOrNull(adIndexInAdGroup)

    tracking?.viewableImpressions?.forEach(ViewableImpression::hitViewable)

    Log.d(
      TAG,
      "handlePrepareComplete() called with: adGroupIndex = $adGroupIndex, adIndexInAdGroup = $adIndexInAdGroup",
    )
  }

  /**
   * Only logs the failure; the ad playback state is left unchanged.
   */
  override fun handlePrepareError(
    adsMediaSource: AdsMediaSource,
    adGroupIndex: Int,
    adIndexInAdGroup: Int,
    exception: IOException,
  ) {
    Log.e(
      TAG,
      "handlePrepareError() called with: adsMediaSource = adGroupIndex = $adGroupIndex, adIndexInAdGroup = $adIndexInAdGroup",
      exception,
    )
  }

  override val isPrintIntoLogcat: Boolean
      get() = true

  /**
   * Sends a click tracking hit with the current position and the ad's URI.
   */
  override fun onAdClicked(playbackStatesSnapshot: PlaybackStatesSnapshot) {
    super.onAdClicked(playbackStatesSnapshot)

    getCurrentAd(
      playbackStatesSnapshot.adGroupIndex,
      playbackStatesSnapshot.adIndexInAdGroup,
    )?.let { tracking ->
      tracking.tracking.advertClickTrackingHit(
        positionMs = playbackStatesSnapshot.positionMs,
        url = tracking.adUri.toString(),
      )
    }
  }

  /**
   * Marks the ad last reported by onAdPlaying as played and pushes the state. In the
   * MID_ROLL_AND_POST_ROLL context it also requests the next batch, so finishing a pre-roll starts
   * the loading of mid-rolls and post-rolls.
   */
  override fun onAdFinished(playbackStatesSnapshot: PlaybackStatesSnapshot) {
    super.onAdFinished(playbackStatesSnapshot)

    // For live streams, playback jumps back to the default position after the ad.
    if (playbackStatesSnapshot.isLive)
      playback.seekToDefaultPosition()

    adPlaybackState = adPlaybackState.withPlayedAd(lastAdGroupIndex, lastAdInGroupIndex)
    eventListener?.onAdPlaybackState(adPlaybackState)
    if (loaderContext == VastAdvertSspLoaderContext.MID_ROLL_AND_POST_ROLL) {
      start()
    }
  }

  /**
   * Also called from handle for every requested group that got no ads.
   */
  override fun onAdGroupMissed(adGroup: SznExo2AdGroup) {
    super.onAdGroupMissed(adGroup)
    if (loaderContext == VastAdvertSspLoaderContext.MID_ROLL_AND_POST_ROLL) {
      start()
    }
  }

  override fun onAdPlaying(
    adType: Int,
    playbackStatesSnapshot: PlaybackStatesSnapshot,
  ) {
    super.onAdPlaying(adType, playbackStatesSnapshot)

    lastAdGroupIndex = playbackStatesSnapshot.adGroupIndex
    lastAdInGroupIndex = playbackStatesSnapshot.adIndexInAdGroup
    lastAdType = adType
  }

  /**
   * For live streams, playback seeks to the default position. Then a back-to-content hit is sent
   * and the next batch may be requested; if no ad matches the indices, the method returns before
   * either of these.
   */
  override fun onAdSkipped(playbackStatesSnapshot: PlaybackStatesSnapshot) {
    super.onAdSkipped(playbackStatesSnapshot)

    if (playbackStatesSnapshot.isLive)
      playback.seekToDefaultPosition()

    val ad =
      getCurrentAd(
        playbackStatesSnapshot.adGroupIndex,
        playbackStatesSnapshot.adIndexInAdGroup,
      ) ?: return

    ad.tracking.clickBackToContent(
      positionMs = playbackStatesSnapshot.positionMs,
      url = ad.adUri.toString(),
    )

    if (loaderContext == VastAdvertSspLoaderContext.MID_ROLL_AND_POST_ROLL) {
      start()
    }
  }

  /**
   * Sends a pause hit only while an ad is playing and only for linear tracking. The position comes
   * from the live playback states, not from the snapshot.
   */
  override fun onPlaybackPaused(playbackStatesSnapshot: PlaybackStatesSnapshot) {
    super.onPlaybackPaused(playbackStatesSnapshot)
    if (playbackStatesSnapshot.isPlayingAd) {
      val ad = (
        getCurrentAd(
          playbackStatesSnapshot.adGroupIndex,
          playbackStatesSnapshot.adIndexInAdGroup,
        ) ?: return
      )
      val tracking = ad.tracking
      if (tracking is Tracking.Linear) {
        tracking.advertPauseHit(
          playback.playbackStates.positionMs,
          ad.adUri.toString(),
        )
      }
    }
  }

  override fun onPlaybackResumed(playbackStatesSnapshot: PlaybackStatesSnapshot) {
    super.onPlaybackResumed(playbackStatesSnapshot)
    if (playbackStatesSnapshot.isPlayingAd) {
      val ad = (
        getCurrentAd(
          playbackStatesSnapshot.adGroupIndex,
          playbackStatesSnapshot.adIndexInAdGroup,
        ) ?: return
      )
      val tracking = ad.tracking
      if (tracking is Tracking.Linear) {
        tracking.advertResumeHit(
          playback.playbackStates.positionMs,
          ad.adUri.toString(),
        )
      }
    }
  }

  /**
   * Reports progress only while an ad is playing, using the position passed to this callback.
   */
  override fun onPositionBufferedDurationChange(
    positionMs: Long,
    bufferedDurationMs: Long,
    durationMs: Long,
    playbackStatesSnapshot: PlaybackStatesSnapshot,
  ) {
    if (playbackStatesSnapshot.isPlayingAd) {
      val ad = getCurrentAd(
        playbackStatesSnapshot.adGroupIndex,
        playbackStatesSnapshot.adIndexInAdGroup,
      ) ?: return

      ad.tracking.reportAdvertProgress(
        positionMs = positionMs,
        url = ad.adUri.toString(),
      )
    }
  }

  /**
   * Puts the loader back to its initial state, so the next start rebuilds the groups and begins
   * again with pre-rolls.
   */
  override fun release() {
    mutableAdGroups.clear()
    adPlaybackState = AdPlaybackState.NONE
    loaderContext = VastAdvertSspLoaderContext.PRE_ROLL
  }

  /**
   * Does nothing; the loader reaches the player through playback instead.
   */
  override fun setPlayer(player: Player?) { }

  override fun setSupportedContentTypes(vararg supportedContentTypes: Int) { }

  /**
   * Marks a single ad as skipped and pushes the state; unlike onAdSkipped, it sends no tracking
   * hit and does not request another batch.
   */
  fun skipAd(
    adGroupIndex: Int,
    adIndexInAdGroup: Int,
  ) {
    adPlaybackState = adPlaybackState.withSkippedAd(adGroupIndex, adIndexInAdGroup)
    eventListener?.onAdPlaybackState(adPlaybackState)
  }

  /**
   * Performs the same reset as release.
   */
  override fun stop(
    adsMediaSource: AdsMediaSource,
    eventListener: AdsLoader.EventListener,
  ) {
    mutableAdGroups.clear()
    adPlaybackState = AdPlaybackState.NONE
    loaderContext = VastAdvertSspLoaderContext.PRE_ROLL
  }
}
