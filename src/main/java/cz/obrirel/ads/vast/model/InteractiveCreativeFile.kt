/*
 * Plain holder of one VAST interactive creative file's attributes, where variableDuration defaults
 * to false.
 */
package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * Represents Vast XML InteractiveCreativeFile item.
 */
@Serializable
class InteractiveCreativeFile {
    var uri: String? = null
    var type: String? = null
    var apiFramework: String? = null
    var variableDuration: Boolean = false
}
