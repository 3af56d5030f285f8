/*
 * Holds a shop's ad details, read from a JSON object into seven nullable string properties. The
 * constructor first hands the object to BaseModel and then copies each value stored under the key
 * that matches the property's name.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal class Shop : BaseModel {
    var adType: String? = null
    var shopName: String? = null
    var shopSlogan: String? = null
    var shopUrl: String? = null
    var cleanShopUrl: String? = null
    var shopLogoUrl: String? = null
    var shopFaviconUrl: String? = null

    internal constructor(jsonObject: JsonObject?) : super(jsonObject) {
        // A null jsonObject leaves every property null.
        jsonObject?.let {
            // with(JsonUtil) puts optString in scope as an extension on JsonObject.
            with(JsonUtil) {
                adType = it.optString("adType")
                shopName = it.optString("shopName")
                shopSlogan = it.optString("shopSlogan")
                shopUrl = it.optString("shopUrl")
                cleanShopUrl = it.optString("cleanShopUrl")
                shopLogoUrl = it.optString("shopLogoUrl")
                shopFaviconUrl = it.optString("shopFaviconUrl")
            }
        }
    }

    override fun toString(): String {
        // String concatenation prints a null property as the text null inside its quotes, for
        // example shopName='null'.
        return "Shop{" +
                "adType='" + adType + '\''.toString() +
                ", shopName='" + shopName + '\''.toString() +
                ", shopSlogan='" + shopSlogan + '\''.toString() +
                ", shopUrl='" + shopUrl + '\''.toString() +
                ", cleanShopUrl='" + cleanShopUrl + '\''.toString() +
                ", shopLogoUrl='" + shopLogoUrl + '\''.toString() +
                ", shopFaviconUrl='" + shopFaviconUrl + '\''.toString() +
                '}'.toString()
    }
}
