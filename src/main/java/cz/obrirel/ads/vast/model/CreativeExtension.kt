package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * Representation of the VAST CreativeExtension object
 */
@Serializable
class CreativeExtension {
    /**
     * The type of extension
     */
    var type : String? = null
}
