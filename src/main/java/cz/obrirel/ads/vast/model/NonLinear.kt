/*
 * Holds one nonlinear ad creative for serialization: its resource variants, ad parameters,
 * click-through and click-tracking URIs, and timing values. Only click tracking sends a hit, by
 * passing the stored tracking URI, playback progress and asset URI to VastUtils.hitUri.
 */
package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class NonLinear {

    public var staticResource: String? = null
        get() {
            // Whitespace is stripped on every read, so "a b\n" comes back as "ab", while the
            // stored value keeps it; null stays null.
            return field?.replace("\n", "")?.replace(" ", "")
        }

    public var staticResourceType: String? = null

    public var htmlResource: String? = null

    public var iframeResource: String? = null

    public var adParameters: AdParameters? = null

    /**
     * The three click properties use these explicit serialized keys; the other properties keep
     * their own names.
     */
    @SerialName("NonLinearClickThroughUri")
    public var nonLinearClickThroughUri: String? = null

    @SerialName("NonLinearClickTrackingUri")
    public var nonLinearClickTrackingUri: String? = null

    @SerialName("NonLinearClickTrackingId")
    public var nonLinearClickTrackingId: String? = null

    public var minSuggestedDuration: Int = 0

    public var startOffset: Int = 0

    public var closeOffset: Int = 0

    public fun advertClickTrackingHit(progressMs: Long, assetUri: String) {
        VastUtils.hitUri(nonLinearClickTrackingUri, progressMs, assetUri)
    }

    public fun advertCreativeViewHit(assetUri: String) {

    }

    public fun advertCloseHit(progressMs: Long, assetUri: String) {
    }
}
