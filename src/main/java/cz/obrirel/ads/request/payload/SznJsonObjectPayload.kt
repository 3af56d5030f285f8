/*
 * Assembles the top-level JSON payload of an ad request. The builder keeps two maps: its own
 * payloadMap for top-level keys such as pvId, cids, site, source and zones, and a nested ids
 * builder for identity fields. Both start as copies of an optional existing payload. Setters can
 * be called in any order, because build() folds the ids object into the top-level map only at the
 * end, just before the parent build runs.
 */
package cz.obrirel.ads.request.payload

import cz.obrirel.ads.serializers.JsonSerializer
import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class SznJsonObjectPayload private constructor(jsonObject: JsonObject) : JsonObjectPayload(jsonObject) {

    companion object

    class Builder(sznJsonObjectPayload: SznJsonObjectPayload? = null) :
        JsonObjectPayload.Builder<SznJsonObjectPayload>() {

        // An existing payload's ids are copied in, so setting one id keeps the others.
        var idsBuilder = IdsJsonObjectPayload.Builder().apply {
            // Inside apply, payloadMap is the ids builder's own map, not this builder's; a source
            // without an ids key leaves it empty.
            sznJsonObjectPayload?.payload?.get(IDS)?.let { with(JsonUtil) { it.asJsonObject() } }?.let { payloadMap.putAll(it) }
        }

        /**
         * The source payload is copied, so later adds never alter it; a null source starts from an
         * empty map.
         */
        override val payloadMap: MutableMap<String, JsonElement> =
            sznJsonObjectPayload?.payload?.toMutableMap() ?: HashMap()

        fun addPVId(pvId: String): Builder {
            add(key = PVID, value = pvId)
            return this
        }

        fun addCids(vararg cids: String): Builder {
            // The stored cids array is read, the new strings are encoded and appended after it,
            // and the whole array is written back; e.g. stored ["a"] plus addCids("b", "c") gives
            // ["a", "b", "c"], and duplicates are kept.
            val cidsList = (payloadMap[CIDS]?.let { with(JsonUtil) { it.asJsonArray() } }?.toMutableList() ?: mutableListOf())
                .plus(
                    cids.map { JsonSerializer.encodeJsonElement(it) }
                ).filterNotNull()

            payloadMap.put(CIDS, JsonArray(cidsList))
            return this
        }

        fun addSite(value: String): Builder {
            add(key = SITE, value = value)
            return this
        }

        fun addSource(value: String): Builder {
            add(key = SOURCE, value = value)
            return this
        }

        fun addZones(zones: List<ZoneJsonObjectPayload>): Builder {
            // Zones are passed one at a time under the zones key, in list order; an empty list
            // does nothing.
            zones.forEach {
                addJsonObjectIntoArray(key = ZONES, jsonObject = it.get())
            }
            return this
        }

        fun addZones(zone: ZoneJsonObjectPayload): Builder {
            addJsonObjectIntoArray(key = ZONES, jsonObject = zone.get())
            return this
        }

        fun replaceZones(zone: ZoneJsonObjectPayload): Builder {
            // Dropping the key first means only the given zone ends up under zones.
            payloadMap.remove(ZONES)
            addJsonObjectIntoArray(key = ZONES, jsonObject = zone.get())
            return this
        }

        fun addZones(zones: ZoneJsonObjectPayload.Builder): Builder {
            // Builds the zone builder and delegates to the single-zone variant.
            return addZones(zone = zones.build())
        }

        /**
         * Reads from the ids builder, so it sees a consent set here or one copied from the source
         * payload.
         */
        fun getConsent(): String? {
            return idsBuilder.getConsent()
        }

        /**
         * This and the following id setters only stage values in idsBuilder; they reach the
         * payload under ids when build() runs.
         */
        fun addRusId(value: Long): Builder {
            idsBuilder.addRusId(value = value)
            return this
        }

        fun addState(value: String): Builder {
            idsBuilder.addState(value = value)
            return this
        }

        fun addConsent(value: String): Builder {
            idsBuilder.addConsent(value = value)
            return this
        }

        fun addSaid(value: String): Builder {
            idsBuilder.addSaid(value = value)
            return this
        }

        fun addPremium(value: Boolean): Builder {
            idsBuilder.addPremium(value = value)
            return this
        }

        fun addSbr(value: Boolean): Builder {
            idsBuilder.addSbr(value = value)
            return this
        }

        fun addSid(value: String): Builder {
            idsBuilder.addSid(value = value)
            return this
        }

        override fun build(jsonObject: JsonObject): SznJsonObjectPayload {
            return SznJsonObjectPayload(jsonObject)
        }

        override fun build(): SznJsonObjectPayload {
            // The ids object is only attached when something was set on it
            val ids = idsBuilder.build().payload
            // An empty ids object adds no key, so an ids entry copied from a source payload is
            // left as it was.
            if (ids.isNotEmpty()) {
                payloadMap[IDS] = ids
            }
            // The parent build must come after the ids merge, or the ids would be missing from the
            // result.
            return super.build()
        }

        companion object {
            const val IDS = "ids"
            const val PVID = "pvId"
            private const val CIDS = "cids"
            const val SITE = "site"
            const val SOURCE = "source"
            const val ZONES = "zones"
            const val LOGIN = "login"
            const val CONSENT = "consent"
            const val CONSENT_STRING = "consentString"
            const val RUS_ID = "rusId"
            const val STATE = "state"
            const val SAID = "said"
            const val PREMIUM = "premium"
            const val SID = "sid"
            const val SBR = "sbr"
        }
    }

    /**
     * Valid only when both zones and pvId are present; ids, site, source and cids are optional.
     */
    override fun check(): Boolean = contains(Builder.ZONES) && contains(Builder.PVID)
}
