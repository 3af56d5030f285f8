package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * Represents Vast XML Wrapper item: trackers of an ad whose VAST is at [VASTAdTagURI].
 */
@Serializable
class Wrapper {
    var adSystem: AdSystem? = null
    var VASTAdTagURI: String? = null
    var error: String? = null
    /**
     * Impressions and creatives default to empty, so a wrapper without them still decodes.
     */
    var impressions: List<Impression> = emptyList()
    internal var creatives: List<Creative> = emptyList()
    var viewableImpression: ViewableImpression? = null
}
