/*
 * Builds a flat payload of string attributes. The private constructor leaves the builder as the
 * only way to create one. Check fails when no attribute was added, so get then throws.
 */
package cz.obrirel.ads.request.payload

import kotlinx.serialization.json.JsonObject

class PassOnJsonObjectPayload : JsonObjectPayload {


    private constructor(payload: JsonObject) : super(payload)

    override fun check(): Boolean {
        return payload.isNotEmpty()
    }

    class Builder : JsonObjectPayload.Builder<PassOnJsonObjectPayload>() {

        override fun build(jsonObject: JsonObject): PassOnJsonObjectPayload {
            return PassOnJsonObjectPayload(jsonObject)
        }

        fun addAttribute(key: String, value: String): Builder {
            add(key, value)
            return this
        }
    }
}
