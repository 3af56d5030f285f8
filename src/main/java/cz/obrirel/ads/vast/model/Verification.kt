/*
 * Serializable holder for one verification entry; every property defaults to null, so keys missing
 * from decoded input stay null.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
class Verification {
    var viewableImpression: ViewableImpression? = null
    var javascriptResource: String? = null
    var javascriptApiFramework: String? = null
    var flashResource: String? = null
    var flashApiFramework: String? = null
    var vendor: String? = null
}
