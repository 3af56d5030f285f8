/*
 * Builds an immutable, parcelable analytics hit by combining playback values with an optional
 * Analytics object that supplies most of the video metadata. Getters for required metadata throw
 * when analytics or that field is null. partMs and timeMs throw while their raw value is
 * C.TIME_UNSET. isValid reads the required getters and turns any exception into false, and
 * toString prints only the raw fields.
 */
package cz.obrirel.exo2.model

import android.annotation.SuppressLint
import androidx.media3.common.C
import cz.obrirel.exo2.iface.Analytics
import cz.obrirel.exo2.iface.Hit
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize

/**
 * Default implementation of hit data used by Exo2 player.
 */
@SuppressLint("UnsafeOptInUsageError")
@Parcelize
internal data class DefaultSznExo2Hit(
  override val action: String,
  override val durationMs: Long,
  private val rawPartMs: Long = C.TIME_UNSET,
  override val quality: String,
  private val rawTimeMs: Long = C.TIME_UNSET,
  private val fullscreen: Boolean,
  private val live: Boolean,
  private val replay: Boolean,
  private val analytics: Analytics?,
  private val previousId: String?,
  private val playbackSessionLength: Long,
) : Hit {

  companion object {
    private const val PLAYER_TECH = "android"
    /**
     * The format joins the four fixed parts as "cz.obrirel.exo2-release.2.6.0", and this is
     * computed once for every hit.
     */
    private val PLAYER_VERSION = "%s.%s-%s.%s".format("cz.obrirel", "exo2", "release", "2.6.0")
    /**
     * Holds 1000f, so dividing by it gives a float result: a 2500 ms session becomes 2.5 seconds.
     */
    private val SEC_AS_MS = TimeUnit.SECONDS.toMillis(1).toFloat()
  }

  override val customAttributes: Map<String, *>?
    get() = analytics?.customAttributes

  /**
   * This getter throws IllegalArgumentException, not IllegalStateException, but isValid catches
   * both because it catches Exception.
   */
  override val videoId: String
    get() = analytics?.videoId ?: throw IllegalArgumentException()

  override val videoName: String
    get() = analytics?.videoName ?: throw IllegalStateException()

  override val videoType: String
    get() = analytics?.videoType ?: throw IllegalStateException()

  override val service: String
    get() = analytics?.service ?: throw IllegalStateException()

  override val vpid: String?
    get() = analytics?.vpid

  override val contextId: String?
    get() = analytics?.contextId

  override val context: String?
    get() = analytics?.context

  override val apid: String?
    get() = analytics?.apid

  override val cause: String?
    get() = analytics?.cause

  override val sectionName: String
    get() = analytics?.sectionName ?: throw IllegalStateException()

  /**
   * C.TIME_UNSET is the default, so a hit built without a part position fails on read rather than
   * reporting the sentinel.
   */
  override val partMs: Long
    get() =
      if (rawPartMs == C.TIME_UNSET) throw UnsupportedOperationException()
      else rawPartMs
  override val timeMs: Long
    get() =
      if (rawTimeMs == C.TIME_UNSET) throw UnsupportedOperationException()
      else rawTimeMs
  override val authorName: String?
    get() = analytics?.authorName
  /**
   * showId is a non-null Int, so only a missing analytics object makes it throw.
   */
  override val showId: Int
    get() = (analytics ?: throw IllegalStateException()).showId
  override val referrer: String?
    get() = analytics?.referrer
  override val prevVideoId: String?
    get() = previousId
  override val playbackSessionLengthMs: Long
    get() = playbackSessionLength
  override val playbackSessionLengthSec: Float
    get() = playbackSessionLengthMs / SEC_AS_MS
  override val isFullscreen: Boolean
    get() = fullscreen
  override val isPip: Boolean
    get() = analytics?.isPip ?: false
  override val isPodcastMode: Boolean
    get() = analytics?.isPodcastMode ?: false
  override val playerTech: String
    get() = PLAYER_TECH
  override val playerVersion: String
    get() = PLAYER_VERSION
  override val isLive: Boolean
    get() = live
  override val isReplay: Boolean
    get() = replay

  override val dopSrc: String?
    get() = analytics?.dopSrc
  override val dopAbVariantSt: Int?
    get() = analytics?.dopAbVariantSt
  override val dopAbVariantHp: String?
    get() = analytics?.dopAbVariantHp
  override val dopSeqNoSt: Int?
    get() = analytics?.dopSeqNoSt
  override val dopSeqNoHp: String?
    get() = analytics?.dopSeqNoHp

  override fun isValid(): Boolean {
    return try {
      // Only "part" hits need a part position, so other actions may leave rawPartMs unset and
      // still be valid.
      if (action == "part") {
        // Can throw UnsupportedOperationException, so just accessing it.
        partMs
      }
      sectionName
      service
      showId
      // Unlike partMs, a time position is required for every action.
      timeMs
      videoId
      videoName
      videoType
      true
    } catch (exception: Exception) {
      false
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Uses the raw fields instead of the throwing getters, so an incomplete hit can still be logged.
   */
  override fun toString(): String {
    return "DefaultSznExo2Hit(action=$action, durationMs=$durationMs, partMs=$rawPartMs, quality=$quality, " +
      "timeMs=$rawTimeMs, fullscreen=$fullscreen, live=$live, replay=$replay, analytics=$analytics, " +
      "previousId=$previousId, playbackSessionLength=$playbackSessionLength)"
  }
}
