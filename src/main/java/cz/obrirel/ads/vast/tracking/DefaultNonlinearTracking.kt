/*
 * Adapts a VAST NonLinear model to Tracking.Nonlinear, forwarding click, close and creative-view
 * hits unchanged to the wrapped model and tagging itself TRACKING_NONLINEAR.
 */
package cz.obrirel.ads.vast.tracking

import cz.obrirel.ads.vast.model.NonLinear

class DefaultNonlinearTracking(private val ref: NonLinear) : Tracking.Nonlinear {
    override fun getType() = Tracking.Type.TRACKING_NONLINEAR

    override fun advertClickTrackingHit(progressMs: Long, advertPlaybackUri: String) =
        ref.advertClickTrackingHit(progressMs, advertPlaybackUri)

    override fun advertCloseHit(progressMs: Long, advertPlaybackUri: String) =
        ref.advertCloseHit(progressMs, advertPlaybackUri)

    /**
     * Creative view takes no progress value, unlike click and close.
     */
    override fun advertCreativeViewHit(advertPlaybackUri: String) =
        ref.advertCreativeViewHit(advertPlaybackUri)
}
