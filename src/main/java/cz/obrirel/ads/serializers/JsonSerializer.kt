/*
 * Wraps one default-configured Json instance to turn JSON text or Kotlin values into JsonElement
 * trees, and to narrow those trees to objects or arrays. Every path goes through
 * parseToJsonElement or encodeJsonElement. These catch SerializationException and return null
 * instead of throwing, and log the message only in debug builds. The object and array variants
 * then pass a successful element to JsonUtil for narrowing.
 */
package cz.obrirel.ads.serializers

import cz.obrirel.ads.config.KmmBuildConfig
import cz.obrirel.ads.utils.JsonUtil
import cz.obrirel.ads.utils.Log
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

public object JsonSerializer {

    public val TAG: String = JsonSerializer::class.simpleName!!

    public val jsonSerializer: Json = Json { }

    public fun parseToJsonElement(json: String): JsonElement? {
        return try {
            // Malformed text, such as an unclosed brace, makes the parser throw a
            // SerializationException, which the catch turns into null.
            jsonSerializer.parseToJsonElement(json)
        } catch (e: SerializationException) {
            // Only debug builds log here; release builds return null silently.
            if (KmmBuildConfig.isDebug) {
                val message = e.message ?: "Error parsing JSON String!"
                Log.e(TAG, message)
            }
            null
        }
    }

    public fun parseToJsonObject(json: String): JsonObject? {
        // Null means the parse failed; otherwise the result is whatever JsonUtil's asJsonObject
        // gives for the parsed element.
        return parseToJsonElement(json)?.let { with(JsonUtil) { it.asJsonObject() } }
    }

    public fun parseToJsonArray(json: String): JsonArray? {
        return parseToJsonElement(json)?.let { with(JsonUtil) { it.asJsonArray() } }
    }

    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    public fun encodeJsonElement(jsonElement: Any) : JsonElement? {
        return try {
            // Strings, numbers and booleans are wrapped directly, and an existing JsonElement is
            // returned unchanged; any other value is encoded with the serializer looked up from
            // its runtime class.
            when (jsonElement) {
                is String -> JsonPrimitive(jsonElement)
                is Number -> JsonPrimitive(jsonElement)
                is Boolean -> JsonPrimitive(jsonElement)
                is JsonElement -> jsonElement
                else -> jsonSerializer.encodeToJsonElement(jsonElement::class.serializer() as KSerializer<Any>, jsonElement)
            }
        } catch (e: SerializationException) {
            if (KmmBuildConfig.isDebug) {
                val message = e.message ?: "Error serializing object to JSON!"
                Log.e(TAG, message)
            }
            null
        }
    }

    public fun encodeJsonObject(jsonObject: Any) : JsonObject? {
        return encodeJsonElement(jsonObject)?.let { with(JsonUtil) { it.asJsonObject() } }
    }

    /**
     * Converts the encoded element with asJsonArray, so a value that does not encode to an array
     * gives null.
     */
    public fun encodeJsonArray(jsonArray: Any) : JsonArray? {
        return encodeJsonElement(jsonArray)?.let { with(JsonUtil) { it.asJsonArray() } }
    }
}
