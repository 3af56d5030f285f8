package cz.obrirel.ads.request.payload

import kotlinx.serialization.json.JsonObject

/**
 * Options of one zone: collocation, section and the VAST protocols the player accepts.
 */
class OptionsJsonObjectPayload private constructor(jsonObject: JsonObject) : JsonObjectPayload(jsonObject) {

    /**
     * VAST versions by their OpenRTB protocol ids.
     */
    enum class Protocol(val id: Int) {
        /**
         * Ids are OpenRTB's, not version numbers: VAST 4.0 is 7 and 4.1 is 11.
         */
        VAST_2_0(2),
        VAST_3_0(3),
        VAST_4_0(7),
        VAST_4_1(11)
    }

    /**
     * Always valid: every option is optional.
     */
    override fun check(): Boolean = true

    class Builder : JsonObjectPayload.Builder<OptionsJsonObjectPayload>() {

        fun addCollocation(value: String) = apply {
            add(COLLOCATION, value)
        }

        fun addSection(value: String) = apply {
            add(SECTION, value)
        }

        /**
         * Each protocol is appended to the "protocols" array.
         */
        fun addProtocol(value: Protocol) = apply {
            // The protocol's id goes into the array, not its name.
            addObjectIntoArray(PROTOCOLS, value.id)
        }

        /**
         * The constructor is private, so instances come only from this builder.
         */
        override fun build(jsonObject: JsonObject) = OptionsJsonObjectPayload(jsonObject)

        companion object {
            private const val COLLOCATION = "collocation"
            private const val SECTION = "section"
            private const val PROTOCOLS = "protocols"
        }
    }
}
