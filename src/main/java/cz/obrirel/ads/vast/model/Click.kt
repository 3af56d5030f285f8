package cz.obrirel.ads.vast.model

/**
 * Represents Vast XML ClickTracking item.
 */
@kotlinx.serialization.Serializable
class Click {
    /** Absolute uri of reporting endpoint. */
    var uri: String? = null

    /** Id of endpoint. */
    var id: String? = null
}
