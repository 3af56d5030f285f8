/*
 * Reading a JsonLiteral means reading any JSON element and rejecting anything that is not a
 * literal. Writing picks an encoder call to suit the literal's content. Strings, and literals that
 * carry an inline descriptor, are written as strings. Other content is tried as Long, ULong,
 * Double and Boolean in that order, and falls back to a string.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.asJsonDecoder
import kotlinx.serialization.json.internal.JsonDecodingException
import kotlinx.serialization.json.verify

/**
 * A serializer for [JsonLiteral].
 */
public object JsonLiteralSerializer : KSerializer<JsonLiteral> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "kotlinx.serialization.json.JsonLiteral",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): JsonLiteral {
        // Decoding needs a JSON decoder, and the whole element is read before its type is checked.
        val element = decoder.asJsonDecoder().decodeJsonElement()
        // Any element that is not a JsonLiteral, such as an array or an object, fails here with
        // position -1.
        if (element !is JsonLiteral) throw JsonDecodingException(
            -1,
            "Unexpected JSON element, expected JsonLiteral, had ${element::class}",
            element.toString()
        )
        return element
    }

    override fun serialize(encoder: Encoder, value: JsonLiteral) {
        verify(encoder)
        when {
            value.isString -> encoder.encodeString(value.content)
            value.coerceToInlineType != null ->
                encoder.encodeInline(value.coerceToInlineType!!).encodeString(value.content)
            else -> {
                // The order of the tries matters. "42" is written as a Long.
                // "18446744073709551615" overflows Long, so it goes out as an inline ULong whose
                // bits are written as the Long -1. "1.5" becomes a Double.
                val long = value.content.toLongOrNull()
                if (long != null) {
                    encoder.encodeLong(long)
                    return
                }
                val ulong = value.content.toULongOrNull()
                if (ulong != null) {
                    encoder.encodeInline(ULong.serializer().descriptor).encodeLong(ulong.toLong())
                    return
                }
                val double = value.content.toDoubleOrNull()
                if (double != null) {
                    encoder.encodeDouble(double)
                    return
                }
                // Only exactly "true" or "false" parse here, so content such as "True" falls
                // through to the string case.
                val boolean = value.content.toBooleanStrictOrNull()
                if (boolean != null) {
                    encoder.encodeBoolean(boolean)
                    return
                }
                encoder.encodeString(value.content)
            }
        }
    }
}
