package cz.obrirel.ads.vast.model

import kotlinx.serialization.Serializable

/**
 * Holds the raw content of the ads parameters tag without decoding it.
 */
@Serializable
class AdParameters {

    /** Content of ads parameters tag **/
    var content: String? = null
    /** Is content xml encoded? **/
    var xmlEncoded: Boolean = false

}
