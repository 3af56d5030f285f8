/*
 * Maps the "dsp" key of an ad to a platform constant, with UNKNOWN as the fallback.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.serializers.EnumKeySerializer
import kotlinx.serialization.Serializable

/**
 * Demand side platform that delivered an ad, read from its "dsp" key.
 */
@Serializable(with = AdDsp.AdDspSerializer::class)
enum class AdDsp(val key: String) {
    SKLIK("sklik"),
    OGAR("ogar"),
    ONEGAR("onegar"),
    APPNEXUS("appnexus"),
    PUBMATIC("pubmatic"),
    PUBMATIC2("pubmatic2"),
    ADVERT("advert"),
    UNKNOWN("unknown");

    internal companion object AdDspSerializer : EnumKeySerializer<AdDsp>(entries, AdDsp::key, UNKNOWN) {
        /**
         * Uses an exact, case-sensitive match on key. A null or unlisted key gives UNKNOWN, so
         * callers never receive null.
         */
        fun get(key: String?): AdDsp = entries.firstOrNull { it.key == key } ?: UNKNOWN
    }
}
