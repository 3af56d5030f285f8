/*
 * Holds one advert's display fields, filled from a JSON object when it is built and printed by
 * toString. The superclass constructor gets the same object first, then each field here is read
 * from it through JsonUtil's optString and optBoolean helpers.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class Advert : NativeBaseModel {
    var adUrl: String? = null
    var visibleUrl: String? = null
    var adImageUrl: String? = null
    var longHeadline: String? = null
    var shortHeadline: String? = null
    var companyName: String? = null
    var description: String? = null
    var gamble = false
    var adTag: String? = null
    var externalImpress: String? = null

    constructor(jsonObject: JsonObject?) : super(jsonObject) {
        // With a null object every string field stays null and gamble stays false, so callers
        // still get an instance.
        if (jsonObject != null) {
            // Brings JsonUtil's members into scope, which lets optString and optBoolean be called
            // on jsonObject.
            with(JsonUtil) {
                adUrl = jsonObject.optString("adUrl")
                visibleUrl = jsonObject.optString("visibleUrl")
                adImageUrl = jsonObject.optString("adImageUrl")
                longHeadline = jsonObject.optString("longHeadline")
                shortHeadline = jsonObject.optString("shortHeadline")
                companyName = jsonObject.optString("companyName")
                description = jsonObject.optString("description")
                gamble = jsonObject.optBoolean("gamble")
                adTag = jsonObject.optString("adTag")
                externalImpress = jsonObject.optString("externalImpress")
            }
        }
    }

    /**
     * Also prints type, targetingType and clickUrl, which are not declared in this class. String
     * values sit in single quotes, so an unset adUrl appears as adUrl='null'.
     */
    override fun toString(): String {
        return StringBuilder("Advert{")
            .append("type=").append(type)
            .append(", targetingType='").append(targetingType).append('\'')
            .append(", clickUrl='").append(clickUrl).append('\'')
            .append(", adUrl='").append(adUrl).append('\'')
            .append(", visibleUrl='").append(visibleUrl).append('\'')
            .append(", adImageUrl='").append(adImageUrl).append('\'')
            .append(", longHeadline='").append(longHeadline).append('\'')
            .append(", shortHeadline='").append(shortHeadline).append('\'')
            .append(", companyName='").append(companyName).append('\'')
            .append(", description='").append(description).append('\'')
            .append(", gamble=").append(gamble)
            .append(", adTag='").append(adTag).append('\'')
            .append(", externalImpress='").append(externalImpress).append('\'')
            .append('}')
            .toString()
    }
}
