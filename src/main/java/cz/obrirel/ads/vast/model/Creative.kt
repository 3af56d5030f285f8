/*
 * Serializable record of one creative with optional identifiers, a sequence defaulting to 0, and
 * linear, extension and non-linear content, plus checks for whether linear or non-linear items
 * exist.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
internal class Creative {
    //Content to be presented to the user
    var id: String? = null
    var adId: String? = null
    var sequence = 0
    var apiFramework: String? = null
    var universalAdIdRegistry: String? = null
    var universalAdIdValue: String? = null
    var creativeExtensions = emptyList<CreativeExtension>()
    var linears = emptyList<Linear>()
    var nonLinearAds: NonLinearAds? = null

    fun hasLinears(): Boolean {
        return linears.isNotEmpty()
    }

    fun hasNonLinears(): Boolean {
        // Yields false when nonLinearAds or its list is null, or the list is empty.
        return nonLinearAds?.nonLinears?.isNotEmpty() == true
    }
}
