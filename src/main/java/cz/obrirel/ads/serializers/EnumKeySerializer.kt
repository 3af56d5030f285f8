package cz.obrirel.ads.serializers

import cz.obrirel.ads.firebase.FirebaseCrashlytics
import kotlin.enums.EnumEntries
import kotlin.reflect.KProperty1
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for ads enums.
 * It uses [KProperty1] of enum class to define its enum parameter.
 * This parameter is then compared to value from parsed json.
 * If parsed json does not contain such parameter or there is no Enum with required value
 * then [defaultValue] is being used and stored in field.
 *
 * **Example:**
 *
 * Enum:
 * ``` kotlin
 *
 * enum class BannerType(val type: String) {
 *     ADMOB("admob"),
 *     PUBLISHER("publisher_banner")
 * }
 * ```
 *
 * Data class:
 * ```kotlin
 * data class Banner(
 *
 *     @SerialName("type")
 *     @Serializable(BannerType.Serializer::class)
 *     val type: BannerType
 *
 * )
 * ```
 *
 * Create singleton object class in Enum companion object:
 *
 * ```kotlin
 * companion object Serializer:
 *      EnumKeySerializer<BannerType>(
 *              BannerType.entries,
 *              BannerType::type,
 *              BannerType.PUBLISHER
 *      )
 * ```
 *
 * @param enumValues values for which will be evaluated
 * @param key property which should be used to evaluate (in this case defined in enum)
 * @param defaultValue default value if there is no enum or property. It cannot be null.
 * @param recordDefaultValue record if default value was save by this serializer
 * */
internal open class EnumKeySerializer<T : Enum<T>>(
    private val enumValues: EnumEntries<T>,
    private val key: KProperty1<T, String>,
    private val defaultValue: T,
    private val recordDefaultValue: Boolean = true
) : KSerializer<T> {

    /**
     * Computed once at construction, so a decoded key equal to the default's own key is not
     * reported as a fallback.
     */
    private val defaultKey = key.get(defaultValue)

    /**
     * Declared as a STRING primitive because only the key string is written and read, never the
     * enum name or ordinal.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("key", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): T {
        // Decoded as nullable so that a JSON null resolves to the default value instead of
        // throwing.
        val type = decoder.decodeNullableSerializableValue(String.serializer().nullable)

        // Takes the first entry whose key matches. With duplicate keys, the earlier entry in
        // enumValues wins. A null or unknown key falls back to defaultValue.
        val value = enumValues
            .firstOrNull {
                key.get(it) == type
            }
            ?: defaultValue

        // Runs before reporting, for every decoded value, including fallbacks.
        onDeserialized(value)

        // Reports only real fallbacks. For example, with the default keyed "publisher_banner",
        // decoding "publisher_banner" is not reported, but decoding "foo" or null is.
        if (recordDefaultValue && value == defaultValue && type != defaultKey) {
            FirebaseCrashlytics.recordException(
                IllegalArgumentException(
                    "Default value deserialized: " +
                        "class=${this::class.simpleName}; type=$type;"
                )
            )
        }

        return value
    }

    override fun serialize(encoder: Encoder, value: T) {
        // Writes the key property of the value, so serialize and deserialize round-trip through
        // the same string.
        encoder.encodeNullableSerializableValue(String.serializer().nullable, key.get(value))
    }

    /**
     * Possibility to do something on deserialization
     *
     * @param value Decoded and resolved enum value
     */
    protected open fun onDeserialized(value: T) {

    }
}
