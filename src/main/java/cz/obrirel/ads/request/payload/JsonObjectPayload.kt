/*
 * Holds a JSON object as a payload and builds it from a mutable map of keys to JSON elements.
 * Builder methods encode each value with JsonSerializer, then write a top-level key, append to an
 * array or merge into a nested object. Build passes a copy of the map to the subclass's
 * build(JsonObject). Get returns the object only when check passes, while flush serializes it
 * without checking.
 */
package cz.obrirel.ads.request.payload

import cz.obrirel.ads.serializers.JsonSerializer
import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

abstract class JsonObjectPayload(payload: JsonObject) :
    AbstractPayload<JsonObject>(payload) {

    operator fun contains(key: String?): Boolean {
        return payload.containsKey(key)
    }

    override fun get(): JsonObject {
        return if (check()) {
            payload
        } else {
            throw IllegalStateException("Your payload is KO!!!")
        }
    }

    override fun flush(): String {
        return payload.toString()
    }

    abstract class Builder<B : JsonObjectPayload> : AbstractPayload.Builder<B>() {

        open val payloadMap: MutableMap<String, JsonElement> = HashMap()

        /**
         * When the encoder returns null, the value is skipped and any earlier entry under the key
         * is kept.
         */
        fun add(key: String, value: Any) {
            JsonSerializer.encodeJsonElement(value)?.let { payloadMap[key] = it }
        }

        /**
         * Each call rebuilds the whole array. For example, calls with 1 and then 2 under "ids"
         * give [1,2]. A value that fails to encode still leaves an array, possibly empty, stored
         * under the key.
         */
        fun appendToArray(value: Any, key: String) {

            val array: JsonArray =
                payloadMap[key]?.let { with(JsonUtil) { it.asJsonArray() } } ?: JsonArray(emptyList())
            val list = array.toMutableList()

            JsonSerializer.encodeJsonElement(value)?.let { list.add(it) }

            payloadMap[key] = JsonArray(list)
        }

        fun addObjectIntoArray(key: String, value: Any) {
            appendToArray(value, key)
        }

        /**
         * Merges one key into a nested object by storing a rebuilt copy; keys already in that
         * object are kept.
         */
        fun addObjectIntoObject(objectKey: String, key: String, value: Any) {
            val parentObj = payloadMap[objectKey]?.let { with(JsonUtil) { it.asJsonObject() } } ?: JsonObject(emptyMap())
            val mutableParentObj = parentObj.toMutableMap()
            JsonSerializer.encodeJsonElement(value)?.let { mutableParentObj[key] = it }

            payloadMap[objectKey] = JsonObject(mutableParentObj)
        }

        fun addStringIntoArray(key: String, value: String) {
            appendToArray(value, key)
        }

        fun addJsonObjectIntoArray(key: String, jsonObject: JsonObject) {
            appendToArray(jsonObject, key)
        }

        override fun build(): B {
            // Wraps a snapshot of the map, so later builder changes do not appear in a built
            // payload.
            return build(JsonObject(payloadMap.toMap()))
        }

        abstract fun build(jsonObject: JsonObject): B

        companion object {
            private val TAG = Builder::class.simpleName!!
        }
    }

}
