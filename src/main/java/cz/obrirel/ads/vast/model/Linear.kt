/*
 * Holds a linear ad's duration, media files, tracking events and icons, and turns player actions
 * into tracking hits. Each advert*Hit method passes a fixed event name, with the progress, to
 * sendTrackingHits, which calls makeHit on every tracking event. reportAdvertProgress also picks a
 * quartile from progress over duration and sends offset-gated progress hits. The media getters
 * filter mediaFiles on each read.
 */
package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.model.MediaFile.MediaFileType
import kotlinx.serialization.Serializable

@Serializable
class Linear {
  var skipOffset = -1
  var duration: Int = 0
  var adParameters: AdParameters? = null
  var mediaFiles: List<MediaFile> = emptyList()
  var mezannineUrl: String? = null
  var interactiveMediaFile: InteractiveCreativeFile? = null
  internal var closedCaptions: List<ClosedCaptionFile> = emptyList()
  var videoClicks: VideoClick? = null
  var trackingEvents: List<Tracking> = emptyList()
  var icons: MutableList<Icon> = mutableListOf()

  fun sendProgressHits(progressMs: Long, assetUri: String, type: String) {
    for (event in trackingEvents) {
      // Offsets are in seconds, while progress is in milliseconds.
      var offset = event.offset
      // relativeOffset is a percentage of the duration
      if (event.relativeOffset != -1) {
        // A relative offset overrides the absolute one. For example, duration 30 and
        // relativeOffset 50 give an offset of 15, so the gate below opens at 15000 ms.
        offset = (duration.toFloat() * event.relativeOffset / 100f).toInt()
      }
      // Nothing here records that a hit was sent, so every call past the threshold calls makeHit
      // again.
      if (progressMs >= offset * 1000) {
        event.makeHit(type, progressMs, assetUri)
      }
    }
  }

  fun sendTrackingHits(progressMs: Long, type: String, assetUri: String) {
    for (event in trackingEvents) {
      event.makeHit(type, progressMs, assetUri)
    }
  }

  fun advertClickTrackingHit(progressMs: Long, assetUri: String) {
    videoClicks?.makeTrackingHit(progressMs, assetUri)
  }

  fun advertCollapseHit(progressMs: Long, assetUri: String) {
    // Collapse and expand each send two event names, one after the other, to the same tracking
    // list.
    sendTrackingHits(progressMs, "playerCollapse", assetUri)
    sendTrackingHits(progressMs, "exitFullscreen", assetUri)
  }

  fun advertCompleteHit(progressMs: Long, assetUri: String) {
    sendTrackingHits(progressMs, "complete", assetUri)
  }

  fun advertCreativeViewHit(assetUri: String) {
    // Creative view and start take no progress argument and always report 0 ms.
    sendTrackingHits(0, "creativeView", assetUri)
  }

  fun advertExpandHit(progressMs: Long, assetUri: String) {
    sendTrackingHits(progressMs, "playerExpand", assetUri)
    sendTrackingHits(progressMs, "fullscreen", assetUri)
  }

  fun advertMuteHit(progressMs: Long, assetUri: String) {
    sendTrackingHits(progressMs, "mute", assetUri)
  }

  fun advertPauseHit(progressMs: Long, assetUri: String) {
    sendTrackingHits(progressMs, "pause", assetUri)
  }

  fun advertResumeHit(progressMs: Long, assetUri: String) {
    sendTrackingHits(progressMs, "resume", assetUri)
  }

  fun advertRewindHit(progressMs: Long, assetUri: String) {
    sendTrackingHits(progressMs, "rewind", assetUri)
  }

  fun advertSkipHit(progressMs: Long, assetUri: String) {
    sendTrackingHits(progressMs, "skip", assetUri)
  }

  fun advertStartHit(assetUri: String) {
    sendTrackingHits(0, "start", assetUri)
  }

  fun advertUnmuteHit(progressMs: Long, assetUri: String) {
    sendTrackingHits(progressMs, "unmute", assetUri)
  }

  val audioMpegs: Collection<MediaFile>
    get() = mediaFiles.filter { MediaFileType.AUDIO_MPEG.types.contains(it.type) }.sortedBy { it.height }

  val hls: MediaFile?
    get() = mediaFiles.find { it.isHls() }

  val mp4s: Collection<MediaFile>
    get() = mediaFiles.filter { MediaFileType.MP4.types.contains(it.type) }.sortedBy { it.height }

  val spl: MediaFile?
    get() = mediaFiles.find { it.isSpl() }

  val type: MediaFileType
    get() = if (hls != null) MediaFileType.HLS else MediaFileType.MP4

  fun reportAdvertProgress(progressMs: Long, assetUri: String) {
    // For example, duration 20 and progress 12000 give a span of 0.6, which sends midpoint only.
    // Each call sends at most one quartile, the highest one reached.
    val span = progressMs.toFloat() / (duration * 1000);
    if (span >= 0.75) sendTrackingHits(progressMs, "thirdQuartile", assetUri)
    else if (span >= 0.5) sendTrackingHits(progressMs, "midpoint", assetUri)
    else if (span >= 0.25) sendTrackingHits(progressMs, "firstQuartile", assetUri)

    // The progress hits are sent on every call, after any quartile hit.
    sendProgressHits(progressMs, assetUri, "progress")
    sendProgressHits(progressMs, assetUri, "timeSpentViewing")
  }
}
