/*
 * Shared base of native ad models that reads the common fields targetingType and clickUrl, plus
 * the adType-derived type, from a JSON object. The VAST constructor leaves all three at their
 * defaults.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import cz.obrirel.ads.vast.model.VastTagModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
abstract class NativeBaseModel : BaseModel {

    var type: NativeType = NativeType.UNKNOWN
    var targetingType: String? = null
    var clickUrl: String? = null

    constructor(vastTagModel: VastTagModel?) : super(vastTagModel)

    constructor(jsonObject: JsonObject?) : super(jsonObject) {
        // A null object also leaves the defaults.
        if (jsonObject != null) {
            targetingType = with(JsonUtil) { jsonObject.optString("targetingType") }
            clickUrl = with(JsonUtil) { jsonObject.optString("clickUrl") }
            type = NativeType.get(with(JsonUtil) { jsonObject.optString("adType") })
        }
    }
}
