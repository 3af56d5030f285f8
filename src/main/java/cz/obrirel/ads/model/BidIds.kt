/*
 * Holds the cid and crid identifiers read from a JSON object and prints them in toString.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class BidIds : BaseModel {

    val cid: String?
    val crid: String?

    constructor(input: JsonObject) : super(input) {
        // The input is non-nullable here, so each val is assigned once with no null branch.
        this.cid = with(JsonUtil) { input.optString("cid") }
        this.crid = with(JsonUtil) { input.optString("crid") }
    }

    override fun toString(): String {
        return "BidIds{" +
                "cid='" + cid + '\'' +
                ", crid='" + crid + '\'' +
                '}'
    }
}
