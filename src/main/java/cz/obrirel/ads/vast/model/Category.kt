package cz.obrirel.ads.vast.model

/**
 * Represents Vast XML AdvertiserCategory item.
 */
@kotlinx.serialization.Serializable
class Category {
    /**
     * Advertiser category code in cdata.
     */
    var categoryCode: String? = null

    /**
     * If category code is meant to be compatible with IAB standards or not.
     */
    var authority: Boolean = false
}
