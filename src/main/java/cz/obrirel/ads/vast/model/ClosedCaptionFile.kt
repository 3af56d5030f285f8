/*
 * Serializable holder for one caption track's location, format and language, each null until set.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

@Serializable
internal class ClosedCaptionFile {
    var uri: String? = null
    var type: String? = null
    var language: String? = null
}
