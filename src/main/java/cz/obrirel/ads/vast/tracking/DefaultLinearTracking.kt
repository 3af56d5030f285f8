/*
 * Adapts a VAST Linear model to the Tracking.Linear interface: every tracking call is forwarded
 * unchanged to the wrapped Linear and its result returned, so the hit logic stays in the model and
 * this class only adds the type tag.
 */
package cz.obrirel.ads.vast.tracking

import cz.obrirel.ads.vast.model.Linear

class DefaultLinearTracking(private val linear: Linear) : Tracking.Linear {
    /**
     * Fixed tag that identifies linear tracking; the nonlinear adapter returns TRACKING_NONLINEAR
     * instead.
     */
    override fun getType() = Tracking.Type.TRACKING_LINEAR

    override fun reportAdvertProgress(progressMs: Long, advertPlaybackUri: String) =
        linear.reportAdvertProgress(progressMs, advertPlaybackUri)

    /**
     * Start and creative-view hits take only the playback URI, while the other hits also pass the
     * current progress in milliseconds.
     */
    override fun advertStartHit(advertPlaybackUri: String) = linear.advertStartHit(advertPlaybackUri)

    override fun advertClickTrackingHit(progressMs: Long, advertPlaybackUri: String) =
        linear.advertClickTrackingHit(progressMs, advertPlaybackUri)

    override fun advertCollapseHit(progressMs: Long, advertPlaybackUri: String) =
        linear.advertCollapseHit(progressMs, advertPlaybackUri)

    override fun advertCompleteHit(progressMs: Long, advertPlaybackUri: String) =
        linear.advertCompleteHit(progressMs, advertPlaybackUri)

    override fun advertCreativeViewHit(advertPlaybackUri: String) = linear.advertCreativeViewHit(advertPlaybackUri)
    override fun advertExpandHit(progressMs: Long, advertPlaybackUri: String) =
        linear.advertExpandHit(progressMs, advertPlaybackUri)

    override fun advertPauseHit(progressMs: Long, advertPlaybackUri: String) =
        linear.advertPauseHit(progressMs, advertPlaybackUri)

    override fun advertResumeHit(progressMs: Long, advertPlaybackUri: String) =
        linear.advertResumeHit(progressMs, advertPlaybackUri)

    override fun advertSkipHit(progressMs: Long, advertPlaybackUri: String) =
        linear.advertSkipHit(progressMs, advertPlaybackUri)
}
