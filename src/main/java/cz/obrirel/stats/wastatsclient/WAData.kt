/*
 * Turns event parameter maps into JSON objects or string maps for sending. For an event, typed
 * output keeps values' JSON types and turns collections and arrays into JSON arrays, while string
 * output stringifies each value. convertData builds a WAData of string values from a Data map.
 */
package cz.obrirel.stats.wastatsclient

import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.utils.Data
import org.json.JSONArray
import org.json.JSONObject

internal class WAData : HashMap<String, Any?>() {

    companion object {

        private fun getJsonData(
            params: Data?,
            allowJsonObjectParams: Boolean
        ): JSONObject {
            val jsonObj = JSONObject()
            params?.entries?.forEach {
                val k = it.key
                val v = it.value
                // A JSONObject value is nested as is only when the event allows it; otherwise it
                // is stringified like any other value.
                if (allowJsonObjectParams && v is JSONObject) {
                    jsonObj.put(k, v)
                } else {
                    // Null values become the text "null", not JSON null, in string output.
                    jsonObj.put(k, v?.toString() ?: "null")
                }
            }
            return jsonObj
        }

        private fun getTypedJsonData(data: Data): JSONObject {
            val jsonObj = JSONObject()
            data.entries.forEach {
                val key = it.key
                val value = it.value
                when (value) {
                    is Collection<*> ->
                        jsonObj.put(key, JSONArray().apply { value.forEach { put(it) } })
                    is Array<*> ->
                        jsonObj.put(key, JSONArray().apply { value.forEach { put(it) } })
                    null ->
                        jsonObj.put(key, JSONObject.NULL)
                    else ->
                        jsonObj.put(key, value)
                }
            }
            return jsonObj
        }

        fun convertData(origMap: Data?): WAData {
            val res = WAData()
            origMap?.entries?.forEach {
                // Null values stay null here, unlike string JSON output; the key is asserted
                // non-null.
                res[it.key!!] = it.value?.toString()
            }
            return res
        }

        internal fun getJsonData(action: SznBaseEvent) = action.run {
            if (isTypedJsonOutput) {
                getTypedJsonData(action.params)
            } else {
                getJsonData(action.params, action.allowJSONObjectParams)
            }
        }
    }
}
