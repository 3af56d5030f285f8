/*
 * Maps the "adType" key of a native entry to a constant, with UNKNOWN for any key it does not
 * list.
 */
package cz.obrirel.ads.model

import cz.obrirel.ads.serializers.EnumKeySerializer
import kotlinx.serialization.Serializable

/**
 * Kind of one native ad entry, read from its "adType" key.
 */
@Serializable(with = NativeType.NativeTypeSerializer::class)
enum class NativeType(val key: String) {
    ADVERT("advert"),
    COMBINED("combined"),
    BANNER("banner"),
    DYNAMIC_BANNER("dynamic_banner"),
    DRTG("drtg"),
    SHOP("shop"),
    VAST("vast"),
    UNKNOWN("unknown");

    internal companion object NativeTypeSerializer : EnumKeySerializer<NativeType>(entries, NativeType::key, UNKNOWN) {
        /**
         * JvmStatic lets Java callers write NativeType.get(key) without going through the named
         * companion instance.
         */
        @JvmStatic
        fun get(key: String?): NativeType = entries.firstOrNull { it.key == key } ?: UNKNOWN
    }
}
