/*
 * Reads the display fields of one combined native entry from its JSON object. The parent
 * constructor first takes the object together with the confirm URL.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Native entry with image, square logo, headlines and company name.
 */
@Serializable
class Combined : NativeSklikModel {
    var adImageUrl: String? = null
    var adSquareLogoUrl: String? = null
    var longHeadline: String? = null
    var shortHeadline: String? = null
    var companyName: String? = null
    var description: String? = null

    constructor(jsonObject: JsonObject?, confirmUrl: String?) : super(jsonObject, confirmUrl) {
        // With a null object, every field of this class stays null.
        if (jsonObject != null) {
            with(JsonUtil) {
                adImageUrl = jsonObject.optString("adImageUrl")
                adSquareLogoUrl = jsonObject.optString("adSquareLogoUrl")
                longHeadline = jsonObject.optString("longHeadline")
                shortHeadline = jsonObject.optString("shortHeadline")
                companyName = jsonObject.optString("companyName")
                description = jsonObject.optString("description")
            }
        }
    }

    /**
     * Prints only a subset of the fields: the image URL, the short headline and the company name,
     * beside the inherited type and click URL.
     */
    override fun toString(): String = "Combined{type=$type, clickUrl='$clickUrl', adImageUrl='$adImageUrl', " +
        "shortHeadline='$shortHeadline', companyName='$companyName'}"
}
