/*
 * Holds two string lists, served and visible, taken from arrays in a JSON object, with equality
 * based on their values. For each key, the constructor reads the array through
 * JsonUtil.optJsonArray and copies the string content of its primitive elements. A missing or
 * empty array leaves that list null.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull

@Serializable
class Tracking : BaseModel {
    val served: MutableList<String>?
    val visible: MutableList<String>?

    internal constructor(input: JsonObject) : super(input) {
        val servedArray = with(JsonUtil) { input.optJsonArray("served") }
        // An empty array and a missing key both give null, so these two inputs compare equal.
        if (servedArray != null && servedArray.size > 0) {
            val list = ArrayList<String>()
            served = list
            // If no element has string content, served becomes an empty list, not null.
            addPrimitiveContents(servedArray, list)
        } else {
            served = null
        }

        val visibleArray = with(JsonUtil) { input.optJsonArray("visible") }
        if (visibleArray != null && visibleArray.size > 0) {
            val list = ArrayList<String>()
            visible = list
            addPrimitiveContents(visibleArray, list)
        } else {
            visible = null
        }
    }

    private fun addPrimitiveContents(array: JsonArray, list: ArrayList<String>) {
        for (element in array) {
            // Elements for which asJsonPrimitive gives null, and primitives whose content is null,
            // are skipped. The rest keep their order.
            with(JsonUtil) { element.asJsonPrimitive() }?.let {
                it.contentOrNull?.let { content ->
                    list.add(content)
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Tracking) {
            return false
        }
        other.let {
            // List equality compares elements in order, so ["a","b"] and ["b","a"] are not equal.
            if (served != it.served) {
                return false
            }
            return visible == it.visible
        }
    }

    /**
     * Matches equals: a null list counts as 0, so two null lists hash to 0.
     */
    override fun hashCode(): Int = (served?.hashCode() ?: 0) * 31 + (visible?.hashCode() ?: 0)

    override fun toString(): String = "Tracking{served=$served, visible=$visible}"
}
