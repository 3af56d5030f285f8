package cz.obrirel.ads.model

import cz.obrirel.ads.serializers.EnumKeySerializer
import kotlinx.serialization.Serializable

/**
 * Form of an ad's data: markup, a page, native JSON or VAST, given inline or as a URL to fetch.
 */
@Serializable(with = AdType.AdTypeSerializer::class)
enum class AdType(val key: String, val isNative: Boolean = false, val isUrl: Boolean = false) {
    CODE("code"),
    IFRAME("iframe"),
    /**
     * isUrl types carry the URL of their data. Ad stays uncompleted until that data is fetched.
     */
    IFRAME_URL("iframe_url", isUrl = true),
    JSON("json", isNative = true),
    JSON_URL("json_url", isNative = true, isUrl = true),
    VAST("vast", isNative = true),
    VAST_URL("vast_url", isNative = true, isUrl = true),
    EMPTY("empty"),
    ERROR("error");

    internal companion object AdTypeSerializer : EnumKeySerializer<AdType>(entries, AdType::key, ERROR) {
        /**
         * A null or unknown key falls back to ERROR, so an ad's type is never null.
         */
        fun get(key: String?): AdType = entries.firstOrNull { it.key == key } ?: ERROR
    }
}
