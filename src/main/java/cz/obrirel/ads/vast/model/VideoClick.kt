/*
 * Serializable click targets for a video ad; makeTrackingHit reads only clickTracking.
 */
package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable

@Serializable
class VideoClick {
    var clickThrough: Click? = null
    var clickTracking = emptyList<Click>()
    var customClick: Click? = null

    /**
     * Passes each tracking click's uri to VastUtils.hitUri with the same progress and asset; an
     * empty list makes no call.
     */
    fun makeTrackingHit(progressMs: Long, assetUri: String?) {
        for (click in clickTracking) {
            VastUtils.hitUri(click.uri, progressMs, assetUri)
        }
    }
}
