/*
 * Reads kotlinx JSON trees leniently. The casts return null instead of throwing when an element is
 * the wrong kind, and the key lookups build on them to return a value only when it has the
 * expected shape. The typed getters read a primitive's content and give null, or a fallback the
 * caller picks, when the key is missing, the value is not a primitive, or the content does not
 * parse as that type. The list helpers keep only object elements, so a mixed array never fails.
 */
package cz.obrirel.ads.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

object JsonUtil {

    fun JsonElement.asJsonArray(): JsonArray? {
        return this as? JsonArray
    }

    fun JsonElement.asJsonObject(): JsonObject? {
        return this as? JsonObject
    }

    fun JsonElement.asJsonPrimitive(): JsonPrimitive? {
        return this as? JsonPrimitive
    }

    fun JsonArray.optJsonObjects(): List<JsonObject> {
        // Non-object elements are dropped silently, so [{"a":1}, 3, null] yields one object.
        return map { it.asJsonObject() }.filterNotNull()
    }

    fun <T> JsonArray.mapJsonObjects(transform: (JsonObject) -> T): List<T> {
        return optJsonObjects().map(transform)
    }

    fun JsonObject.optJsonObject(key: String): JsonObject? {
        val elem = get(key)
        return if (elem != null) {
            elem.asJsonObject()
        } else {
            null
        }
    }

    fun JsonObject.optJsonArray(key: String): JsonArray? {
        val elem = get(key)
        return if (elem != null) {
            elem.asJsonArray()
        } else {
            null
        }
    }

    fun JsonObject.optJsonPrimitive(key: String): JsonPrimitive? {
        val elem = get(key)
        return if (elem != null) {
            elem.asJsonPrimitive()
        } else {
            null
        }
    }

    fun JsonObject.optBooleanOrNull(key: String): Boolean? {
        //Try json Datatype Boolean
        optJsonPrimitive(key)?.booleanOrNull?.let {
            return it
        }

        //Try json Datatype Int
        optJsonPrimitive(key)?.intOrNull?.let {
            // Any nonzero integer counts as true, so 5 gives true and 0 gives false. Content such
            // as 1.5 is not an integer and ends with null.
            return it != 0
        }

        return null
    }

    fun JsonObject.optBoolean(key: String, fallback: Boolean = false): Boolean {
        return optBooleanOrNull(key) ?: fallback
    }

    fun JsonObject.optDoubleOrNull(key: String): Double? {
        return optJsonPrimitive(key)?.doubleOrNull
    }

    fun JsonObject.optDouble(key: String, fallback: Double = 0.0): Double {
        return optDoubleOrNull(key) ?: fallback
    }

    fun JsonObject.optFloatOrNull(key: String): Float? {
        return optJsonPrimitive(key)?.floatOrNull
    }

    fun JsonObject.optFloat(key: String, fallback: Float = 0f): Float {
        return optFloatOrNull(key) ?: fallback
    }

    fun JsonObject.optIntOrNull(key: String): Int? {
        // A fractional or out-of-range value such as 3.7 gives null here, and optInt then returns
        // its fallback.
        return optJsonPrimitive(key)?.intOrNull
    }

    fun JsonObject.optInt(key: String, fallback: Int = 0): Int {
        return optIntOrNull(key) ?: fallback
    }

    fun JsonObject.optLongOrNull(key: String): Long? {
        return optJsonPrimitive(key)?.longOrNull
    }

    fun JsonObject.optLong(key: String, fallback: Long = 0L): Long {
        return optLongOrNull(key) ?: fallback
    }

    fun JsonObject.optStringOrNull(key: String): String? {
        // Number primitives also return their text, so 5 reads as "5". Only a JSON null or a value
        // that is not a primitive gives null.
        return optJsonPrimitive(key)?.contentOrNull
    }

    fun JsonObject.optString(key: String, fallback: String = ""): String {
        return optStringOrNull(key) ?: fallback
    }

    fun JsonObject.optJsonObjects(key: String): List<JsonObject> {
        // A missing key and a value that is not an array both give an empty list, never null.
        return optJsonArray(key)?.optJsonObjects() ?: emptyList()
    }

    fun <T> JsonObject.mapJsonObjects(key: String, transform: (JsonObject) -> T): List<T> {
        return optJsonArray(key)?.optJsonObjects()?.map(transform) ?: emptyList()
    }

}
