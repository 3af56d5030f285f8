/*
 * Serializable list of ads that can also be built by hand from a JsonObject, by reading its ads
 * array and wrapping each entry returned by optJsonObjects in an Ad.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
public class Ads : BaseModel {
    @SerialName("ads")
    public var ads: MutableList<Ad>? = null

    public constructor(jsonObject: JsonObject?) : super(jsonObject) {
        if (jsonObject != null) {
            val jsonArray = with(JsonUtil) { jsonObject.optJsonArray("ads") }
            // A missing or empty array leaves ads null rather than an empty list, so such an
            // instance is not equal to one holding an empty list.
            if (jsonArray != null && jsonArray.size > 0) {
                val jsonObjects = with(JsonUtil) { jsonArray!!.optJsonObjects() }
                // presize like Iterable.map: exact size for collections, 10 otherwise
                val list = ArrayList<Ad>(if (jsonObjects is Collection<*>) jsonObjects.size else 10)
                for (adJson in jsonObjects) {
                    list.add(Ad(adJson))
                }
                ads = list
            }
        }
    }

    /**
     * Equality and the hash use only ads and ignore anything held by BaseModel.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Ads) return false
        return if (ads != other.ads) false else true
    }

    override fun hashCode(): Int = ads?.hashCode() ?: 0

    override fun toString(): String = "Ads{ads=$ads}"
}
