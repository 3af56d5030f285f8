/*
 * Serializable VAST impression whose hit() reports its uri with zero progress and no asset URI.
 */
package cz.obrirel.ads.vast.model

import cz.obrirel.ads.vast.VastUtils
import kotlinx.serialization.Serializable

@Serializable
public class Impression {
    public var id: String? = null
    public var uri: String? = null

    public fun hit() {
        VastUtils.hitUri(uri, 0L, null)
    }
}
