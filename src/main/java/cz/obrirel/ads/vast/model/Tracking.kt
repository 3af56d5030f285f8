package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable

/**
 * Represents Vast XML Tracking item: the endpoint of one event.
 */
@Serializable
class Tracking {
    var event: String? = null
    var uri: String? = null
    /** Offset of a progress event in seconds. */
    var offset: Int = 0
    /** Offset of a progress event in percent of the duration, -1 when given in time. */
    var relativeOffset: Int = -1

    /**
     * Hits the endpoint when this tracking is of the event [type].
     */
    fun makeHit(type: String, progressMs: Long, assetUri: String?) {
        // Trackings of any other event, or with a null event, are ignored; progressMs and assetUri
        // go to hitUri unchanged.
        if (event == type) VastUtils.hitUri(uri, progressMs, assetUri)
    }
}
