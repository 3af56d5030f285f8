/*
 * Serializable holder of tracking entries and NonLinear creatives; both lists default to empty.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
public class NonLinearAds {

    public var trackingEvents: List<Tracking> = emptyList()

    public var nonLinears: List<NonLinear> = emptyList()

}
