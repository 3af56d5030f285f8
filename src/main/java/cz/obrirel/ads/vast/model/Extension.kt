package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * Representation of the VAST Extension object
 */
@Serializable
class Extension {
    /**
     * The type of extension
     */
    var type : String? = null

    /**
     * Whether the ad is skippable
     */
    var skippable = false

    /**
     * Skip offset of the ad, -1 when not set
     */
    var skipOffset = -1
}
