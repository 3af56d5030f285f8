/*
 * Builds a banner ad model from a JSON object. It reads bannerUrl and visibleUrl on top of the
 * fields inherited from NativeSklikModel, and it prints all of these fields in toString.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class Banner : NativeSklikModel {
    var bannerUrl: String? = null
    var visibleUrl: String? = null

    constructor(jsonObject: JsonObject?, confirmUrl: String?) : super(jsonObject, confirmUrl) {
        // A null jsonObject leaves bannerUrl and visibleUrl null; the same object and confirmUrl still go to the
        // superclass constructor.
        bannerUrl = if (jsonObject != null) with(JsonUtil) { jsonObject.optString("bannerUrl") } else null
        visibleUrl = if (jsonObject != null) with(JsonUtil) { jsonObject.optString("visibleUrl") } else null
    }

    /**
     * String concatenation turns each null field into the text null, so a missing URL prints as
     * bannerUrl='null'.
     */
    override fun toString(): String {
        return "Banner{" +
                "type=" + type +
                ", targetingType='" + targetingType + '\'' +
                ", clickUrl='" + clickUrl + '\'' +
                ", eventTrackers=" + eventTrackers +
                ", confirmImpUrl='" + confirmImpUrl + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", visibleUrl='" + visibleUrl + '\'' +
                '}'
    }
}
