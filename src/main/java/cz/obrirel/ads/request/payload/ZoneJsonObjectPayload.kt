/*
 * Builds the JSON object for one ad zone. The builder fills a mutable key map with sizes, zone or
 * external id, preview and options, each setter returning the builder for chaining. build wraps
 * the resulting object in the payload type, whose check decides whether the zone is complete.
 */
package cz.obrirel.ads.request.payload

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class ZoneJsonObjectPayload private constructor(
    jsonObject: JsonObject
) : JsonObjectPayload(jsonObject) {

    companion object

    class Builder(payloadMap: Map<String, JsonElement>? = null) :
        JsonObjectPayload.Builder<ZoneJsonObjectPayload>() {

        /**
         * A given map is copied, so later adds do not change the caller's map.
         */
        override val payloadMap: MutableMap<String, JsonElement> = payloadMap?.toMutableMap() ?: HashMap()

        fun addWidth(value: Int) = apply {
            add(WIDTH, value)
        }

        fun addHeight(value: Int) = apply {
            add(HEIGHT, value)
        }

        fun addMinWidth(value: Int) = apply {
            add(MIN_WIDTH, value)
        }

        fun addPreview(value: PreviewJsonObjectPayload) = apply {
            add(PREVIEW, value.get())
        }

        fun addZoneId(value: Long) = apply {
            add(ZONE_ID, value)
        }

        fun addOptions(value: OptionsJsonObjectPayload) = apply {
            add(OPTIONS, value.get())
        }

        /**
         * The builder overloads build first and then reuse the object variants.
         */
        fun addOptions(value: OptionsJsonObjectPayload.Builder) = addOptions(value.build())

        fun addPreview(value: PreviewJsonObjectPayload.Builder) = addPreview(value.build())

        fun addExternalId(value: String) = apply {
            add(externalId, value)
        }

        override fun build(jsonObject: JsonObject) =
            ZoneJsonObjectPayload(jsonObject)

        companion object {
            private const val externalId = "externalId"

            private const val WIDTH = "width"

            private const val HEIGHT = "height"

            private const val PREVIEW = "preview"

            private const val MIN_WIDTH = "minWidth"

            private const val ZONE_ID = "zoneId"

            private const val OPTIONS = "options"
        }
    }

    /**
     * Keys are matched by literal strings equal to the private constants; a zone needs zoneId or
     * externalId plus both width and height, while minWidth, preview and options are optional.
     */
    override fun check(): Boolean {
        return (contains("zoneId") || contains("externalId")) &&
            contains("width") &&
            contains("height")
    }
}
