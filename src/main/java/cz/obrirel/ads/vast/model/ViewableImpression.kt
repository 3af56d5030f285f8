/*
 * Holds the URL lists of a VAST viewable impression. Only the viewable list is hit here.
 */
package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable

/**
 * Represents Vast XML ViewableImpression item.
 */
@Serializable
class ViewableImpression {
    var id: String? = null
    var viewable: List<String> = emptyList()
    var notViewable: List<String> = emptyList()
    var viewUndetermined: List<String> = emptyList()

    /**
     * Hits the Viewable endpoints.
     */
    fun hitViewable() {
        // Each hit passes progress 0 and no asset URI.
        viewable.forEach { VastUtils.hitUri(it, 0L, null) }
    }
}
