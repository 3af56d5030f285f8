package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * Represents Vast XML InLine item: the ad itself with its creatives.
 */
@Serializable
class Inline {
    var adSystem: AdSystem? = null
    var adTitle: String? = null
    var error: String? = null
    /**
     * Properties with defaults may be absent from the input; missing lists decode as empty.
     */
    var impressions: List<Impression> = emptyList()
    internal var creatives: List<Creative> = emptyList()
    var viewableImpression: ViewableImpression? = null
}
