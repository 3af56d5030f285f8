/*
 * Holds one native retargeting entry read from a JSON object: the NativeSklikModel constructor
 * receives the object and confirm URL first, then the image URL, manufacturer, product line and
 * price are read by key through JsonUtil's optString.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Native retargeting entry: a product image, its manufacturer, product line and price.
 */
@Serializable
class Drtg : NativeSklikModel {
    var imageUrl: String? = null
    var manufacturer: String? = null
    var productLine: String? = null
    var price: String? = null

    /**
     * With a null jsonObject the base class still receives it, and all four product fields stay
     * null.
     */
    constructor(jsonObject: JsonObject?, confirmUrl: String?) : super(jsonObject, confirmUrl) {
        if (jsonObject != null) {
            with(JsonUtil) {
                imageUrl = jsonObject.optString("imageUrl")
                manufacturer = jsonObject.optString("manufacturer")
                productLine = jsonObject.optString("productLine")
                price = jsonObject.optString("price")
            }
        }
    }

    override fun toString(): String = "Drtg{type=$type, clickUrl='$clickUrl', imageUrl='$imageUrl', " +
        "manufacturer='$manufacturer', price='$price'}"
}
