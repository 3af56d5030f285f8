package cz.obrirel.ads.vast.model

/**
 * Represents Vast XML AdSystem item.
 */
@kotlinx.serialization.Serializable
class AdSystem {
    /** Ad system version. */
    var version: String? = null

    /** Ad system name. */
    var name: String? = null
}
