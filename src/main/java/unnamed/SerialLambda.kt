/*
 * Thirty small serialization helpers share one function class and are chosen by an integer kind:
 * plain conversions and constants, class descriptor builders for date, time, duration, JSON and
 * XML types, serializer lookups and string renderings of XML structures. invoke dispatches on kind
 * and sends descriptor kinds to buildDescriptor and kinds 13 and 14 to serializerOrNull. Both of
 * those switch on the same kind again, so a kind must be matched the same way in both places. The
 * file-level suppression lets the code reach library-internal members such as printQuoted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.defer
import kotlinx.serialization.json.internal.printQuoted
import kotlinx.serialization.serializerOrNull
import nl.adaptivity.xmlutil.serialization.CompactFragmentSerializer
import nl.adaptivity.xmlutil.serialization.ElementSerializer
import nl.adaptivity.xmlutil.serialization.NodeSerializer
import nl.adaptivity.xmlutil.serialization.PolyInfo
import nl.adaptivity.xmlutil.serialization.XmlNamespaceDeclSpec
import nl.adaptivity.xmlutil.serialization.XmlSerialName
import nl.adaptivity.xmlutil.serialization.getNamespaces
import nl.adaptivity.xmlutil.serialization.structure.XmlOrderNode
import nl.adaptivity.xmlutil.util.SerializationProvider
import kotlin.reflect.KClass

@Suppress("FunctionName")
class SerialLambda(
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Each branch casts p1 to the type it needs, so an argument of the wrong type, or null where a
     * non-null type is cast, throws. The descriptor branches return Unit because buildDescriptor
     * only changes the builder.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as CharSequence).toString()
        1 -> p1
        2 -> true
        3 -> null
        4 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        5 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        6 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        7 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        8 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        9 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        10 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        11 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        12 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        // Kinds 13 and 14 both look up a serializer for the class, and serializerOrNull decides
        // whether the result is wrapped as nullable.
        13 -> serializerOrNull(p1 as KClass<*>)
        14 -> serializerOrNull(p1 as KClass<*>)
        15 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        16 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        17 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        // Renders one object member as JSON text: the key quoted and escaped by printQuoted, then
        // a colon, then the value's own string form. For example, key a with value 1 gives "a":1.
        18 -> (p1 as Map.Entry<String, JsonElement>)
                .let { (k, v) ->
                    buildString {
                        printQuoted(k)
                        append(':')
                        append(v)
                    }
                }

        19 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        20 -> (p1 as SerializationProvider).javaClass.name
        21 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        22 -> getNamespaces(p1 as XmlNamespaceDeclSpec)
        23 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        24 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        25 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        // True only when both prefix and namespace are empty: ("", "") gives true and ("x", "")
        // gives false.
        26 -> {
            val (prefix, namespace) = p1 as Map.Entry<String, String>
            (prefix.isEmpty() && namespace.isEmpty())
        }

        // A PolyInfo prints as its tag name followed by its output kind in parentheses. Anything
        // else falls back to toString, and a null argument becomes the text null.
        27 -> when (p1) {
            is PolyInfo -> "${p1.tagName} (${p1.descriptor.outputKind})"
            else -> p1.toString()
        }

        // Every kind not listed above, including 29 and any value outside 0 to 29, reaches the
        // final branch, where p1 is treated as an XmlOrderNode and its elementIdx is returned as
        // text.
        28 -> buildDescriptor(p1 as ClassSerialDescriptorBuilder)
        // 29
        else -> (p1 as XmlOrderNode).elementIdx.toString()
    }

    /**
     * Kind 13 returns the class serializer as it is found, while every other kind, in practice 14,
     * wraps it as nullable. In both cases the result is null when no serializer is found for the
     * class.
     */
    fun serializerOrNull(kc: KClass<*>): KSerializer<*>? = when (kind) {
        13 -> kc.serializerOrNull()
        else -> kc.serializerOrNull()?.nullable
    }

    /**
     * Adds elements to the builder for the current kind. Elements get their indices in the order
     * they are added, so reordering these lines changes the indices that encoders and decoders
     * use. Kind 28 and any kind not listed reach the last branch, which adds no elements but
     * annotates the descriptor with an XmlSerialName of QName in the XML Schema namespace with
     * prefix xsd.
     */
    fun buildDescriptor(builder: ClassSerialDescriptorBuilder) {
        when (kind) {
            // Seven fields, all optional, so a decoder may find any subset of them absent.
            4, 5 -> {
                builder.element<Int>("years", isOptional = true)
                builder.element<Int>("months", isOptional = true)
                builder.element<Int>("days", isOptional = true)
                builder.element<Int>("hours", isOptional = true)
                builder.element<Int>("minutes", isOptional = true)
                builder.element<Int>("seconds", isOptional = true)
                builder.element<Long>("nanoseconds", isOptional = true)
            }

            15, 16, 25 -> {}
            6 -> builder.element<Int>("days")
            // Only epochSeconds is required, and nanosecondsOfSecond may be left out.
            7 -> {
                builder.element<Long>("epochSeconds")
                builder.element<Long>("nanosecondsOfSecond", isOptional = true)
            }

            8 -> {
                builder.element<Int>("year")
                builder.element<Short>("month")
                builder.element<Short>("day")
            }

            // Year through minute are required, while second and nanosecond are optional.
            9 -> {
                builder.element<Int>("year")
                builder.element<Short>("month")
                builder.element<Short>("day")
                builder.element<Short>("hour")
                builder.element<Short>("minute")
                builder.element<Short>("second", isOptional = true)
                builder.element<Int>("nanosecond", isOptional = true)
            }

            10 -> {
                builder.element<Short>("hour")
                builder.element<Short>("minute")
                builder.element<Short>("second", isOptional = true)
                builder.element<Int>("nanosecond", isOptional = true)
            }

            11 -> builder.element<Int>("months")
            12 -> {
                builder.element<Long>("nanoseconds")
            }

            // defer postpones creating each nested descriptor until it is first needed, so element
            // types that contain JSON elements again can refer back without building forever.
            17 -> {
                builder.element("JsonPrimitive", defer(JsonElementDescriptorLambda.JSON_PRIMITIVE))
                builder.element("JsonNull", defer(JsonElementDescriptorLambda.JSON_NULL))
                builder.element("JsonLiteral", defer(JsonElementDescriptorLambda.JSON_LITERAL))
                builder.element("JsonObject", defer(JsonElementDescriptorLambda.JSON_OBJECT))
                builder.element("JsonArray", defer(JsonElementDescriptorLambda.JSON_ARRAY))
            }

            // Only localPart is required, while namespace and prefix are optional; all three reuse
            // one String descriptor.
            19 -> builder.run {
                val serializer = String.serializer()
                element("namespace", serializer.descriptor, isOptional = true)
                element("localPart", serializer.descriptor)
                element("prefix", serializer.descriptor, isOptional = true)
            }

            21 -> builder.run {
                element("namespaces", CompactFragmentSerializer.a.descriptor)
                element("content", StringSerializer.descriptor)
            }

            // Only the namespace is optional, and the content is described as a list of nodes.
            23 -> builder.run {
                element("namespace", StringSerializer.descriptor, isOptional = true)
                element("localname", StringSerializer.descriptor)
                element("attributes", ElementSerializer.a.descriptor)
                element("content", ListSerializer(NodeSerializer).descriptor)
            }

            24 -> builder.run {
                element("type", StringSerializer.descriptor)
                element("value", NodeSerializer.ed)
            }
            // 28
            else -> builder.annotations = listOf(XmlSerialName("QName", "http://www.w3.org/2001/XMLSchema", "xsd"))
        }
    }

    /**
     * One shared instance for each kind from 0 to 29. The immutable kind is the only state, so
     * each instance can be reused by any caller.
     */
    companion object {
        val CHAR_SEQUENCE_TO_STRING = SerialLambda(kind = 0)
        val IDENTITY = SerialLambda(kind = 1)
        val ALWAYS_TRUE = SerialLambda(kind = 2)
        val ALWAYS_NULL = SerialLambda(kind = 3)
        val DURATION_DESCRIPTOR_A = SerialLambda(kind = 4)
        val DURATION_DESCRIPTOR_B = SerialLambda(kind = 5)
        val DAYS_DESCRIPTOR = SerialLambda(kind = 6)
        val INSTANT_DESCRIPTOR = SerialLambda(kind = 7)
        val LOCAL_DATE_DESCRIPTOR = SerialLambda(kind = 8)
        val LOCAL_DATE_TIME_DESCRIPTOR = SerialLambda(kind = 9)
        val LOCAL_TIME_DESCRIPTOR = SerialLambda(kind = 10)
        val MONTHS_DESCRIPTOR = SerialLambda(kind = 11)
        val NANOSECONDS_DESCRIPTOR = SerialLambda(kind = 12)
        val NULLABLE_SERIALIZER_OR_NULL = SerialLambda(kind = 13)
        val NULLABLE_SERIALIZER = SerialLambda(kind = 14)
        val EMPTY_DESCRIPTOR_A = SerialLambda(kind = 15)
        val EMPTY_DESCRIPTOR_B = SerialLambda(kind = 16)
        val JSON_ELEMENT_DESCRIPTOR = SerialLambda(kind = 17)
        val MAP_ENTRY_TO_JSON_STRING = SerialLambda(kind = 18)
        val QNAME_DESCRIPTOR = SerialLambda(kind = 19)
        val CLASS_NAME_OF_PROVIDER = SerialLambda(kind = 20)
        val COMPACT_FRAGMENT_DESCRIPTOR = SerialLambda(kind = 21)
        val NAMESPACES_DESCRIPTOR = SerialLambda(kind = 22)
        val NAMESPACE_FRAGMENT_DESCRIPTOR = SerialLambda(kind = 23)
        val POLY_DESCRIPTOR = SerialLambda(kind = 24)
        val EMPTY_DESCRIPTOR_C = SerialLambda(kind = 25)
        val NAMESPACE_ENTRY_EMPTY_CHECK = SerialLambda(kind = 26)
        val POLY_INFO_TO_STRING = SerialLambda(kind = 27)
        val NODE_DESCRIPTOR = SerialLambda(kind = 28)
        val ORDER_NODE_INDEX_TO_STRING = SerialLambda(kind = 29)
    }
}
