/*
 * Bundles many unrelated one-argument functions into one class, with behaviour picked by the
 * integer kind fixed at construction. invoke casts its untyped argument to the type that kind
 * expects, so a wrong argument type fails with ClassCastException. It then hands the argument to a
 * private helper, some of which test kind again to pick a variant. Kinds 0 through 28 have
 * explicit branches, while kind 29 and any other value fall through to the JSON setup.
 */
package unnamed

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.events.EventDefinition
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.RangeUnits
import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLParameter
import io.ktor.http.encodeURLParameterValue
import io.ktor.http.isDelimiter
import io.ktor.http.isNonDelimiter
import io.ktor.http.toContentType
import io.ktor.util.toLowerCasePreservingASCIIRules
import kotlinx.coroutines.internal.LockFreeLinkedListHead
import kotlinx.serialization.json.JsonBuilder
import kotlin.text.MatchResult

class RequestConfigLambda(
    private val kind: Int,
) : Function1<Any, Any?> {

    /**
     * Builder-configuring branches return Unit so every branch still yields an Any? value.
     */
    override fun invoke(param1: Any): Any? = when (this.kind) {
        in 0..9, 12, 13 -> {
            configureRequest(param1 as HttpRequestBuilder)
            Unit
        }
        10, 11, 26 -> {
            configureUrl(param1 as URLBuilder)
            Unit
        }
        14 -> {
            param1 as HeadersBuilder
            Unit
        }
        15 -> {
            // The event definition is only type-checked, and each call returns a new, empty
            // LockFreeLinkedListHead.
            param1 as EventDefinition<*>
            LockFreeLinkedListHead()
        }
        16, 17, 18, 19 -> invokeChar(param1 as Char)
        20 -> readCookie(param1 as MatchResult)
        21, 22 -> transformPair(param1 as Pair<Any?, Any?>)
        23, 27 -> formatParameter(param1 as Pair<Any?, Any?>)
        24 -> parseContentTypePair(param1 as String)
        // Exact, case-sensitive comparison with the bytes range unit token, so differently cased
        // input yields false.
        25 -> (param1 as String) == RangeUnits.Bytes.unitToken
        28 -> {
            val input: MatchResult = param1 as MatchResult
            // Yields the match's last character as a string, or an empty string for an empty
            // match.
            input.value.takeLast(1)
        }
        else -> {
            configureJson(param1 as JsonBuilder)
            Unit
        }
    }

    private fun invokeChar(
        param1: Char,
    ): Boolean = when (this.kind) {
        // Kinds 16 and 18 test for a delimiter; 17, 19 and any other kind reaching here test the
        // opposite.
        16, 18 -> {
            param1.isDelimiter()
        }
        else -> {
            param1.isNonDelimiter()
        }
    }

    private fun readCookie(
        param1: MatchResult,
    ): Pair<String, String> {
        // Reads capture groups 2 and 4; an optional group that did not participate becomes an
        // empty string rather than null.
        val name: String = param1.groups[2]?.value ?: ""
        val value: String = param1.groups[4]?.value ?: ""
        return name to value
    }

    private fun transformPair(
        param1: Pair<Any?, Any?>,
    ): Any = when (this.kind) {
        21 -> {
            val value: String = param1.second as String
            // Strips one quote from each end, so "\"abc\"" becomes "abc"; a lone quote passes both
            // checks but stays unchanged, since removeSurrounding needs two characters.
            if (value.startsWith("\"") && value.endsWith("\"")) {
                param1.copy(second = value.removeSurrounding("\""))
            } else {
                param1
            }
        }
        else -> {
            // Kind 22 swaps the pair, turning (name, content type) into (content type, name).
            val name: String = param1.first as String
            val value: ContentType = param1.second as ContentType
            value to name
        }
    }

    private fun formatParameter(
        param1: Pair<Any?, Any?>,
    ): CharSequence = when (this.kind) {
        23 -> {
            val name: String = param1.first as String
            // Passing true makes spaces in the name encode as '+'.
            val encodedName: String = name.encodeURLParameter(true)
            // A null value yields only the encoded name with no '='; otherwise the value's
            // toString is encoded after '=', so ("page", 2) gives page=2.
            if (param1.second != null) {
                buildString {
                    append(encodedName)
                    append('=')
                    append(((param1.second as Any?)?.toString()?.encodeURLParameterValue())!!)
                }
            } else {
                encodedName
            }
        }
        else -> {
            // Kind 27 builds the same shape without URL encoding, so ("a b", 1) gives a b=1.
            val name: String = param1.first as String
            if (param1.second != null) {
                buildString {
                    append(name)
                    append('=')
                    append(param1.second as Any?)
                }
            } else {
                name
            }
        }
    }

    private fun parseContentTypePair(
        param1: String,
    ): Pair<String, ContentType>? {
        // Trimming first means blank or whitespace-only input returns null instead of reaching the
        // split.
        val pair: String = param1.trim()
        if (pair.isEmpty()) {
            return null
        }
        // Non-blank input must contain a comma, or indexOf gives -1 and substring throws; "
        // .PNG,image/png" yields "png" mapped to image/png.
        val index: Int = pair.indexOf(',')
        val first: String = pair.substring(0, index)
        val second: String = pair.substring(index + 1)
        val contentType: ContentType = second.toContentType()
        val key: String = first.removePrefix(".")
        val lowercase: String = key.toLowerCasePreservingASCIIRules()
        return lowercase to contentType
    }

    /**
     * No-op; kinds 0–9, 12 and 13 only check that the argument is an HttpRequestBuilder.
     */
    private fun configureRequest(
        builder: HttpRequestBuilder,
    ) {
        // intentionally empty
    }

    /**
     * No-op; kinds 10, 11 and 26 only check that the argument is a URLBuilder.
     */
    private fun configureUrl(
        builder: URLBuilder,
    ) {
        // intentionally empty
    }

    private fun configureJson(
        builder: JsonBuilder,
    ) {
        // Writes default-valued properties and accepts relaxed input. Allows NaN and infinities
        // and encodes non-primitive map keys. Emits compact output and keeps object-style
        // polymorphism.
        builder.encodeDefaults = true
        builder.isLenient = true
        builder.allowSpecialFloatingPointValues = true
        builder.allowStructuredMapKeys = true
        builder.prettyPrint = false
        builder.useArrayPolymorphism = false
    }

    /**
     * Instances hold only their kind, so these shared singletons can be reused instead of
     * allocating new ones.
     */
    companion object {
        val defaultRequestConfig = RequestConfigLambda(kind = 0)
        val requestConfigOne = RequestConfigLambda(kind = 1)
        val requestConfigTwo = RequestConfigLambda(kind = 2)
        val requestConfigThree = RequestConfigLambda(kind = 3)
        val requestConfigFour = RequestConfigLambda(kind = 4)
        val requestConfigFive = RequestConfigLambda(kind = 5)
        val requestConfigSix = RequestConfigLambda(kind = 6)
        val requestConfigSeven = RequestConfigLambda(kind = 7)
        val requestConfigEight = RequestConfigLambda(kind = 8)
        val requestConfigNine = RequestConfigLambda(kind = 9)
        val urlConfig = RequestConfigLambda(kind = 10)
        val urlConfigTwo = RequestConfigLambda(kind = 11)
        val requestConfigTen = RequestConfigLambda(kind = 12)
        val requestConfigEleven = RequestConfigLambda(kind = 13)
        val headersConfig = RequestConfigLambda(kind = 14)
        val eventChannelFactory = RequestConfigLambda(kind = 15)
        val delimiterCheck = RequestConfigLambda(kind = 16)
        val nonDelimiterCheck = RequestConfigLambda(kind = 17)
        val delimiterCheckTwo = RequestConfigLambda(kind = 18)
        val nonDelimiterCheckTwo = RequestConfigLambda(kind = 19)
        val parseCookie = RequestConfigLambda(kind = 20)
        val unquoteCookie = RequestConfigLambda(kind = 21)
        val unquoteCookieTwo = RequestConfigLambda(kind = 22)
        val encodeParameter = RequestConfigLambda(kind = 23)
        val parseContentType = RequestConfigLambda(kind = 24)
        val bytesUnitCheck = RequestConfigLambda(kind = 25)
        val urlConfigThree = RequestConfigLambda(kind = 26)
        val pairToString = RequestConfigLambda(kind = 27)
        val lastCharacter = RequestConfigLambda(kind = 28)
        val jsonConfig = RequestConfigLambda(kind = 29)
    }
}
