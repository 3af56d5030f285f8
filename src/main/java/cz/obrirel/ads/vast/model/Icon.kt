/*
 * Holds one serializable VAST icon: its size, placement, timing and resource variants, with every
 * field mutable and defaulting to null or zero. Click and view reports pass the caller's playback
 * position and asset URI on to VideoClick and VastUtils.
 */
package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable

@Serializable
public class Icon {
    public var program: String? = null
    public var width: Int = 0
    public var height: Int = 0
    public var xPosition: Int = 0
    public var yPosition: Int = 0
    public var duration: Int = 0
    public var offset: Int = 0
    public var apiFramework: String? = null
    public var pxRation: Int = 0

    public var iconViewTrackingUri: String? = null

    public var iconClicks: VideoClick? = null

    public var staticResource: String? = null
    public var iframeResource: String? = null
    public var htmlResource: String? = null

    public fun onClick(progressMs: Long, assetUri: String?) {
        // The safe call skips reporting entirely when no click data was set.
        iconClicks?.makeTrackingHit(progressMs, assetUri)
    }

    public fun onView(progressMs: Long, assetUri: String?) {
        VastUtils.hitUri(iconViewTrackingUri, progressMs, assetUri)
    }
}
